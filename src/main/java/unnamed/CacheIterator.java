package unnamed;

import java.util.Iterator;

final class CacheIterator implements Iterator {
	private CacheBase current;

	CacheIterator(CacheBase cache) {
		this.current = cache;
	}

    @Override
	public final boolean hasNext() {
        return NodeList.hasNext(this.current);
	}

    @Override
	public final Object next() {
        return NodeList.next(this.current);
	}

    @Override
	public final void remove() {
		CacheBase cache = this.current;
		if (((EntityHolder) cache).value == null) {
			throw new IllegalStateException();
		}
		((LinkedNode) ((EntityHolder) cache).value).unlink2();
		((EntityHolder) cache).value = null;
	}
}
