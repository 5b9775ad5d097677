/*
 * create hands back the node it is given, whatever the id, check and kind are.
 */
package unnamed;

final class RecordFactory {

	static final CacheBase create(int id, byte check, CacheBase node, int kind) {
		return node;
	}
}
