package unnamed;

/**
 * A drawable of the scene as ChunkNode draws a group of them: its depth from a view point, and a
 * draw at a depth offset, which canRender tries and answers whether anything showed.
 */
abstract class Unit {
	abstract int getDepth(int viewX, int viewY, byte dummy);

	abstract boolean canRender(Sink sink, int viewX, int depth, int viewY, int flags, boolean check);

	abstract void render(Sink sink, int viewX, int depth, int viewY, int flags, boolean check);
}
