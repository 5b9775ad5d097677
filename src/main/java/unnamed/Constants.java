package unnamed;

final class Constants {
	static CacheBase defaultEntry;
	// The format of TerrainTextures' four-byte normal-map texels.
	static CacheBase normalMapFormat = new CacheBase();
	// The value ScriptInterpreter.invokeNative pushes after a call; nothing shows what sets it.
	static int value;
}
