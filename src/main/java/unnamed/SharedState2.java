/*
 * Static shared state: a Factory-made node, a counter starting at 0 and a flag starting false.
 */
package unnamed;

final class SharedState2 {
	static CacheBase
	    defaultNode
	    = Factory.create(new Cursor2(-20), 87, false);
	static int counter = 0;
	static boolean ready = false;
}
