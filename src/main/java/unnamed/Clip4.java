package unnamed;

final class Clip4 {
	// A hidden constant table (see Config3), the twin of Config3.constants for ScriptOps3.loadFlag: [16] is the
	// value readFlag compares against in Config3.constants.
	static final int[] constants = new int[17];

	static {
		// ~1 is -2, the same as Config3.constants[16]; the two must agree.
		constants[16] = ~1;
	}

	static final GameObject create(CacheBase node, int first, int second, byte check) {
		return node;
	}
}
