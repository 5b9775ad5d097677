/*
 * Adapts a CacheBase to java.util.Iterator. hasNext and next delegate to NodeList, while remove
 * unlinks the node held in the EntityHolder current slot and then clears that slot.
 */
package unnamed;

import java.util.Iterator;

final class CacheIterator implements Iterator {
	private CacheBase current;

	CacheIterator(CacheBase cache) {
		this.current = cache;
	}

    @Override
	public final boolean hasNext() {
        return NodeList.hasMore(this.current);
	}

    @Override
	public final Object next() {
        return NodeList.removeHead(this.current);
	}

    @Override
	public final void remove() {
		CacheBase cache = this.current;
		// An empty slot means there is nothing to remove, so a second remove in a row throws.
		if (((EntityHolder) cache).current == null) {
			throw new IllegalStateException();
		}
		((LinkedNode) ((EntityHolder) cache).current).unlink2();
		((EntityHolder) cache).current = null;
	}
}
