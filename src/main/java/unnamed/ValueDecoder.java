package unnamed;

final class ValueDecoder {

	// The value codes come with the data part; there is nothing more to do yet.
	static final void decode(int code, CacheBase node, int check, WidgetLayout reader) {
	}
}
