package unnamed;

/**
 * Stands in for literals, as Config3 does; sized to the highest index read (633). Filled: values[3] ','
 * and values[4] ')', as other error texts show them plainly. Everything else is 0.
 */
final class MaterialMatcher {
	static final int[] values = new int[634];

	static {
		values[3] = ',';
		values[4] = ')';
	}

	// Whether two landscape materials draw alike: the same one, or the same water level, extent and colour.
	static final boolean matches(CacheBase material, CacheBase other, byte dummy) {
		if (material == other)
			return true;
		if (material == null || other == null)
			return false;
		Object a = ((EntityHolder) material).data, b = ((EntityHolder) other).data;
		return ((Cursor3) a).level == ((Cursor3) b).level && ((Counter2) a).extent == ((Counter2) b).extent
				&& ((Config) a).rgb == ((Config) b).rgb;
	}
}
