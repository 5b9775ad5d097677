package unnamed;

final class Viewport {
	// The left edge of the location that Scripts.drawArc centres an entity in; nothing shows what sets it.
	int left;
	// The node NodeStack.loadFourth hands back; nothing shows what sets it.
	static CacheBase node;

	static final void siftUp(CacheBase heap, int index) {
		HeapUtils.siftUp(heap, index);
	}

	static final void reportMissing(int group, byte dummy, CacheBase archive, int file) {
		System.err.println("missing archive file " + group + "/" + file);
	}

	/** Whether the archive holds the file in the group. */
	static final boolean contains(int group, byte dummy, CacheBase archive, int file) {
		return ResourceLoader.loadFile(file, archive, group, dummy) != null;
	}

	// Tells that the world map's view moved. Nothing listens in the build.
	static final void refresh(byte dummy) {
	}
}
