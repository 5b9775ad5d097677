package unnamed;

import java.util.NoSuchElementException;

/**
 * Walks the hash table that Finder.find put in owner: nextIndex is one past the bucket being walked
 * (same multipliers as CacheTables), iterNode the next node in it, data the node last returned.
 */
final class StateIteration {

	/**
	 * Only advance runs, and it only skips finished buckets, so repeated calls before next return
	 * the same answer.
	 */
	static final boolean hasMore(CacheBase state) {
		return advance(state) != null;
	}

	/**
	 * Throws when the walk is over. The successor is saved before returning, so remove can unlink
	 * this node without breaking the walk.
	 */
	static final Object next(CacheBase state) {
		AbstractTask node = advance(state);
		if (node == null) {
			throw new NoSuchElementException();
		}
		((EntityHolder) state).iterNode = node.next;
		((Entity) state).data = node;
		return node;
	}

	/**
	 * Throws unless next returned a node since the last remove. Clearing data makes a second
	 * remove throw.
	 */
	static final void remove(CacheBase state) {
		AbstractTask node = (AbstractTask) ((Entity) state).data;
		if (node == null) {
			throw new IllegalStateException();
		}
		node.unlink();
		((Entity) state).data = null;
	}

	// Steps over bucket sentinels and returns the node that next would return, or null after the last.
	private static final AbstractTask advance(CacheBase state) {
		AbstractTask[] buckets = (AbstractTask[]) ((Entity) ((Entity) state).owner).table;
		while (true) {
			// nextIndex is stored multiplied, and this product is the bucket index. iterNode
			// reaching a bucket's head sentinel means that bucket is done.
			int bucket = ((IterState) state).nextIndex * -593931017;
			if (bucket > 0 && ((EntityHolder) state).iterNode != buckets[bucket - 1]) {
				return (AbstractTask) ((EntityHolder) state).iterNode;
			}
			// The last bucket's sentinel was reached, so every node has been returned.
			if (bucket >= buckets.length) {
				return null;
			}
			((EntityHolder) state).iterNode = buckets[bucket].next;
			((IterState) state).nextIndex -= 1798329145;
		}
	}
}
