package unnamed;

/** The packet type of ObjectStore.flushPending's value. */
final class EntityUtil {
	static CacheBase valuePacket = new Node(0);

	/** Gives a buffer the node that its type and subtype are kept on. */
	static final void attachValue(byte check, CacheBase buffer) {
		((EntityHolder) buffer).value = new Node(0);
	}
}
