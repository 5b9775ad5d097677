package unnamed;

final class BoolUtil {
	static CacheBase state;
}
