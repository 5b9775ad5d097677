package unnamed;

import java.awt.Canvas;

// Readies a canvas for a toolkit that draws every frame into it itself: AWT does not repaint it.
final class CanvasSetup {

	static void prepare(Canvas canvas, byte check) {
		// check is not read. AWT's repaint requests are ignored so they do not draw over the
		// toolkit's frames.
		canvas.setIgnoreRepaint(true);
	}
}
