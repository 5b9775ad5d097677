/*
 * Extends KeyedFrame with a CacheBase node reference; the constructor forwards its int.
 */
package unnamed;

class LinkedFrame extends KeyedFrame {
	CacheBase node;
	LinkedFrame(int dummy) {
		super(dummy);
	}
}
