/*
 * Adapts a CacheBase node to java.util.Iterator by handing next and hasNext to ArrayIterator's
 * static helpers on that node; remove always throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;

final class NodeIterator implements Iterator {
    private CacheBase node;

    @Override
    public final Object next() {
        return ArrayIterator.next(this.node);
    }

    @Override
    public final boolean hasNext() {
        return ArrayIterator.hasRemaining(this.node);
    }

    NodeIterator(CacheBase node) {
        this.node = node;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
