package unnamed;

final class Capabilities {

	// Whether the framed popup can be drawn: its sprites go through the current toolkit, which must take drawing.
	static final boolean a(boolean flag) {
		// The flag is not read. A null toolkit counts as unable to draw.
		return RenderContext.current != null && RenderContext.current.isAvailable();
	}
}
