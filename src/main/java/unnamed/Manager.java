package unnamed;

interface Manager
{

	boolean hasValue(int key, int flags);

	float[] getFloats(byte type, int index, boolean flag, int offset, float scale, int count);

	CacheBase getNode(byte type, int index);

	// The texture of a definition (type 40), as the landscape draws it; what makes it for the GPU
	// toolkit (its texture cache) is not in the build: none.
	default RenderTarget getTexture(int index) {
		return null;
	}

	int getCount(byte type);

	void setMode(int type);

	int[] getInts(int index, int offset, int count, float scale, boolean isLocal, boolean cached);

	int[] getInts(int index, int push, float scale, int count, boolean isLocal, boolean max);

}
