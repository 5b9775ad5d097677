/*
 * TextHolder subclass adding an untyped boundedCache field; the argument passes up.
 */
package unnamed;

class CacheContainer extends TextHolder {
	Object boundedCache;
	CacheContainer(int dummy) {
		super(dummy);
	}
}
