package unnamed;

/**
 * Stands in for literals, as Config3 does; sized to the highest index read (633). All 0.
 */
final class MaterialMatcher {
	static final int[] values = new int[634];

	// Whether two landscape materials draw alike: the same one, or the same water level, extent and colour.
	static final boolean matches(CacheBase material, CacheBase other, byte dummy) {
		// This is also true when both are null.
		if (material == other)
			return true;
		if (material == null || other == null)
			return false;
		// All three fields are read from one data object through different views.
		Object a = ((EntityHolder) material).data, b = ((EntityHolder) other).data;
		return ((Cursor3) a).level == ((Cursor3) b).level && ((Counter2) a).extent == ((Counter2) b).extent
				&& ((Config) a).rgb == ((Config) b).rgb;
	}
}
