package unnamed;

final class MapFile {

	// ScriptHandlers.buildVertexArrays fills three rows of what this loads for a group; nothing shows what it reads.
	static final int[][] load(byte guard, int group, CacheBase source) {
		return null;
	}
}
