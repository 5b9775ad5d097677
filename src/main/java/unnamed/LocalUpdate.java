package unnamed;

final class LocalUpdate {

	// ObjectStore.flushPending updates locally what it does not send; nothing shows what.
	static final void apply(byte check, CacheBase context, int id, int bounds) {
	}
}
