/*
 * Static helpers walk a collection's slot array through a cursor object. attach links the cursor
 * to the collection, creates its state on first use, records the collection's modification counter
 * and installs a NodeIterator. hasRemaining compares the cursor count with the collection size.
 * next checks the recorded counter against the live one, then returns the value in the slot at the
 * cursor and updates the count. attach must run first.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

final class ArrayIterator {

	static final CacheBase attach(CacheBase iterator, CacheBase collection) {
		try {
			if (((Cursor2) iterator).state == null) {
				((Cursor2) iterator).state = new Config(-100);
			}
		} catch (ConcurrentModificationException e) {
			throw e;
		}
		((EntityHolder) iterator).value = collection;
		((Counter2) ((Cursor2) iterator).state).modCount = ((Counter2) collection.value).index * 753069449 * -1342017259;
		((Entity) iterator).map = new NodeIterator(iterator);
		return iterator;
	}

	static final boolean hasRemaining(CacheBase iterator) {
		try {
			if (((Config) ((Cursor2) iterator).state).count * 1938977413 < ((Config) ((EntityHolder) iterator).value.value).size * 645491455) {
				return true;
			}
			return false;
		} catch (ConcurrentModificationException e) {
			throw e;
		}
	}

	static final Object next(CacheBase iterator) {
		try {
			// A mismatch means the collection changed after attach.
			if (((Counter2) ((Cursor2) iterator).state).modCount * -1758046659 != ((Counter2) ((EntityHolder) iterator).value.value).index * 753069449) {
				throw new ConcurrentModificationException();
			}
		} catch (ConcurrentModificationException e) {
			throw e;
		}
		if (((Config) ((Cursor2) iterator).state).count * 1938977413 < ((Config) ((EntityHolder) iterator).value.value).size * 645491455) {
			Object next = ((CacheBase[]) ((Cursor2) ((EntityHolder) iterator).value).data)[((Config) ((Cursor2) iterator).state).count * 1938977413].value;
			((Config) ((Cursor2) iterator).state).count -= 499796403;
			return next;
		}
		// Reached once the count is no longer below the size, the same case in which hasRemaining
		// returns false.
		throw new NoSuchElementException();
	}

}
