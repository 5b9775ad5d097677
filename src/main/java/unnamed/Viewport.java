package unnamed;

final class Viewport {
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

	/** After the world map's view moved: keeps its position (ViewportX, ViewportY) on the map. */
	static final void refresh(byte dummy) {
		ViewportX.position = Math.max(0, Math.min(ViewportX.position * -1939307291, SceneRenderer.sizeX)) * -1431201555;
		ViewportY.position = Math.max(0, Math.min(ViewportY.position * -1124500045, SceneRenderer.sizeY)) * -202540677;
	}
}
