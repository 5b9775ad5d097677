/*
 * Presents a linked list held in a CacheBase as a java.util Collection. Queries and most updates
 * delegate to CollectionOps with the backing list, while both toArray methods walk the list's node
 * ring directly. remove, addAll and retainAll always throw. The constructor stores the view into
 * the backing object, and hashCode reads that link back to return the view's identity hash.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

final class LinkedCollectionView implements Iterable, Collection {

	@Override
	public final int hashCode() {
		// Relies on the constructor having set the backing object's value to this view. The result
		// is Object's identity hash, not one built from the elements.
		return((LinkedCollectionView) ((Cursor2) backing).value).identityHash();
	}

	@Override
	public final boolean remove(Object object) {
		throw new RuntimeException();
	}

	@Override
	public final boolean add(Object entry) {
		return CollectionOps.add(backing, entry);
	}

	@Override
	public final void clear() {
		CollectionOps.clear(backing);
	}

	@Override
	public final Object[] toArray(Object[] array) {
		CacheBase cache = backing;
		int count = CollectionOps.size(cache);
		Object[] result = array.length >= count ? array : Arrays.copyOf(array, count);
		int index = 0;
		
		// Nodes form a ring around the sentinel, so walking from sentinel.next back to the
		// sentinel visits each node once, in list order. A given array with fewer than size()
		// slots is replaced by a new one of the same type.
		for (Item node = (Item) ((AbstractTask) ((Entity) cache).data).next; node != ((Entity) cache).data; node = (Item) node.next) {
			result[index++] = node;
		}

		return result;
	}

	@Override
	public final boolean equals(Object other) {
		return CollectionOps.isEqual(backing, other);
	}

	@Override
	public final boolean addAll(Collection other) {
		throw new RuntimeException();
	}

	@Override
	public final boolean containsAll(Collection other) {
		return CollectionOps.containsAll(backing, other);
	}

	@Override
	public final Object[] toArray() {
		CacheBase cache = backing;
		Item[] result = new Item[CollectionOps.size(cache)];
		
		try {
			// addAll always throws, so these modes are rejected here
			if (cache != null && (cache.mode == 55 || cache.mode == -30)) {
				addAll(null);
			}
		} catch (RuntimeException exception) {
			throw exception;
		}
		
		int index = 0;
		
		// Fills an Item array sized by size(), walking the ring from the sentinel as the other
		// toArray does.
		for (Item node = (Item) ((AbstractTask) ((Entity) cache).data).next; node != ((Entity) cache).data; node = (Item) node.next) {
			result[index++] = node;
		}
		
		return result;
	}

	@Override
	public final boolean retainAll(Collection other) {
		throw new RuntimeException();
	}

	@Override
	public final boolean removeAll(Collection other) {
		return CollectionOps.removeAll(backing, other);
	}

	/**
	 * Expose Object's identity-based hashCode and equals, which the overrides in this class
	 * replace.
	 */
	private final int identityHash() {
		return super.hashCode();
	}

	final boolean identityEquals(Object other) {
		return super.equals(other);
	}

	@Override
	public final Iterator iterator() {
		CacheBase items = backing;
		// The iterator is the state of a cursor that NodeIterators.linkNode attaches to the
		// backing list.
		return (Iterator) ((Cursor2) NodeIterators.linkNode(new ArrayFrame(-30), items)).state;
	}

	private CacheBase backing;

	LinkedCollectionView(CacheBase items) {
		backing = items;
		((Cursor2) backing).value = this;
	}

	@Override
	public final boolean contains(Object entry) {
		return CollectionOps.contains(backing, entry);
	}

	@Override
	public final boolean isEmpty() {
		return CollectionOps.isEmpty(backing);
	}

	@Override
	public final int size() {
		return CollectionOps.size(backing);
	}

}
