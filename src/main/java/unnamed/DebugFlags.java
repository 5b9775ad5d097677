package unnamed;

/** The packet type of ObjectStore.notifyChange's widget action. */
final class DebugFlags {
	static boolean c;
	/**
	 * Created once when the class loads and shared by every use.
	 */
	static CacheBase actionPacket = new Node(0);
}
