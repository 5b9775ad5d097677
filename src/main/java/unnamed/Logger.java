package unnamed;

final class Logger {

	// Scripts.drawArc reports an entity of one kind here; nothing shows what is logged.
	static final void log(boolean flag, CacheBase node, int code, int guard) {
	}
}
