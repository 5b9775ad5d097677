package unnamed;

// What SpriteDrawer calls only behind a test that never holds (a node's typeId is never -10 or 55).
// Nothing shows what it draws; it draws nothing.
final class SpriteHelper {

	/**
	 * Empty: every argument is ignored.
	 */
	static final void drawFrame(int a, int b, Object c, int d, int e, int f, long g, byte h, Object i) {
	}

	static final void drawFrameAlt(int a, int b, Object c, int d, int e, int f, long g, byte h, Object i) {
	}
}
