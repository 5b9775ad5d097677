package unnamed;

/**
 * A target that a toolkit draws into: a surface (Component) or a frame buffer. A surface is
 * complete as it is and takes no attachments. The static helpers are the core's.
 */
abstract class Viewport {
	// The left edge of the location that Scripts.drawArc centres an entity in; nothing shows what sets it.
	int left;

	abstract int getWidth();

	abstract int getHeight();

	/**
	 * A surface is complete as it is; a target with attachments overrides this and the calls
	 * below.
	 */
	boolean isComplete() {
		return true;
	}

	void release() {
	}

	boolean unbind() {
		return true;
	}

	void setColorAttachment(int index, Callback attachment) {
		// Both attachment setters throw, unless a target that takes attachments overrides them.
		throw new UnsupportedOperationException();
	}

	void setDepthAttachment(DrawOptions attachment) {
		throw new UnsupportedOperationException();
	}

	boolean flushAttachments() {
		return true;
	}

	// Readies the target to be drawn into.
	boolean prepare() {
		return true;
	}

	// The node NodeStack.loadFourth hands back; nothing shows what sets it.
	static CacheBase node;

	static final void siftUp(CacheBase heap, int index) {
		HeapUtils.siftUp(heap, index);
	}

	static final void reportMissing(int group, byte dummy, CacheBase archive, int file) {
		// Only prints group and file to standard error; nothing is thrown.
		System.err.println("missing archive file " + group + "/" + file);
	}

	/** Whether the archive holds the file in the group. */
	static final boolean contains(int group, byte dummy, CacheBase archive, int file) {
		// Loads the file to test for it; null from the loader means it is absent.
		return ResourceLoader.loadFile(file, archive, group, dummy) != null;
	}

	/** After the world map's view moved: keeps its position (ViewportX, ViewportY) on the map. */
	static final void refresh(byte dummy) {
		// Each position is multiplied back, clamped to 0..size and stored multiplied again, so a
		// position past the edge becomes the size.
		ViewportX.position = Math.max(0, Math.min(ViewportX.position * -1939307291, SceneRenderer.sizeX)) * -1431201555;
		ViewportY.position = Math.max(0, Math.min(ViewportY.position * -1124500045, SceneRenderer.sizeY)) * -202540677;
	}
}
