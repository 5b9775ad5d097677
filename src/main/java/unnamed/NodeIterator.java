package unnamed;

import java.util.Iterator;

final class NodeIterator implements Iterator {
    private CacheBase node;

    @Override
    public final Object next() {
        return ArrayIterator.nextOf(this.node);
    }

    @Override
    public final boolean hasNext() {
        return ArrayIterator.hasNextOf(this.node);
    }

    NodeIterator(CacheBase node) {
        this.node = node;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
