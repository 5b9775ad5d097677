package unnamed;

/**
 * A table that stands in for literals the code no longer shows. Filled entries:
 * [3] ',' and [4] ')' end the argument lists of the error texts, as other classes write them plainly;
 * [16] ~1 and [23] ~2: FileLoader reads version 0 or 1 of the preferences file with at least one byte
 * before the version and two after it; [17] 3 bytes per saved value (a short id and a byte value);
 * [42] 1: CacheLookup.getOrLoad loads an entry at depth 0 only;
 * [143] 0: FileLoader.loadFile closes the file when its argument is below it.
 * Every other entry read is a dummy or a guard value that the callee ignores, and stays 0.
 */
final class Config3 {
	static final int[] constants = new int[1487];

	static {
		constants[3] = ',';
		constants[4] = ')';
		constants[16] = ~1;
		constants[17] = 3;
		constants[23] = ~2;
		constants[42] = 1;
		constants[143] = 0;
	}
}
