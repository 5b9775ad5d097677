package unnamed;

/**
 * draw is empty: none of its eleven arguments is read.
 */
final class WidgetState {

	// The interface's root widget, -1 for none.
	static int rootId;

	// The interface's pass over its widgets with the pointer. The build holds no widgets and nothing
	// shows what the pass does; it does nothing.
	static final void draw(int root, int time, int x, int a, int b, int originX, CacheBase parent, int c, int y, int d, int e) {
	}
}
