package unnamed;

abstract class Canvas extends Camera2 {

	// The world map's pan target, as ResourceLookup.updateViewport sets it; not a canvas's own.
	static int state;

	Canvas(int dummy) {
		super(dummy);
	}

	// A model of the stored data for this toolkit to draw; what the ticks, ambient and contrast change is not shown.
	Record decode(ModelData data, int flags, int ticks, int ambient, int contrast) {
		// ticks, ambient and contrast are not passed on. Only data and flags reach ToolkitModel.
		return new ToolkitModel(data, flags);
	}

	// Whether the toolkit draws every particle definition as it is; which toolkits fall back to another level, nothing shows.
	boolean isActive() {
		// True for every toolkit unless a subclass overrides it.
		return true;
	}

	// Puts minX, minY, maxX and maxY of the clip into bounds.
	abstract void getClipBounds(int[] bounds);

	// Mode 0 writes the colour, mode 1 blends it by its alpha.
	abstract void drawHorizontalLine(int x, int y, int width, int colour, int mode);

	// A one-pixel-wide rectangle; mode 1 blends, as in drawHorizontalLine.
	final void drawVerticalLine(int x, int y, int height, int colour, int mode) {
		// A column 1 pixel wide and height pixels tall.
		fillRect(1, colour, height, x, mode == 1, y);
	}

	// A one-pixel line from (x0, y0) to (x1, y1); note the order of the arguments.
	final void drawSegment(int x1, int y1, int y0, int x0, int check, int colour) {
		// check is not read. Mode 0 writes the colour without blending, at width 1.
		drawStyledLine(x0, y0, x1, y1, colour, 0, 1, 0, 0);
	}

	// A line width pixels wide. What the last two arguments change is not shown; the line is solid.
	final void drawStyledLine(int x0, int y0, int x1, int y1, int colour, int mode, int width, int style, int pattern) {
		// Bresenham with dy kept negative and error starting at dx + dy. From (0,0) to (3,1), dx
		// is 3, dy is -1 and error starts at 2.
		int dx = Math.abs(x1 - x0), dy = -Math.abs(y1 - y0);
		int stepX = x0 < x1 ? 1 : -1, stepY = y0 < y1 ? 1 : -1;
		// Both endpoints are drawn. The loop ends only on reaching (x1, y1).
		for (int error = dx + dy;;) {
			// Centres the width on x0. Width 3 starts 1 pixel to the left, and width 4 also starts
			// 1 to the left, putting the extra pixel on the right.
			drawHorizontalLine(x0 - (width - 1) / 2, y0, width, colour, mode);
			if (x0 == x1 && y0 == y1)
				return;
			int doubled = 2 * error;
			// Both steps can happen in one pass, which moves the line diagonally.
			if (doubled >= dy) {
				error += dy;
				x0 += stepX;
			}
			if (doubled <= dx) {
				error += dx;
				y0 += stepY;
			}
		}
	}

	// A filled rectangle at x, y; mode 1 blends.
	final void fillBox(int x, int y, int width, int height, int colour, int mode) {
		fillRect(width, colour, height, x, mode == 1, y);
	}

	// A rectangle's one-pixel outline at x, y; mode 1 blends.
	final void drawRect(int x, int y, int width, int height, int colour, int mode) {
		drawHorizontalLine(x, y, width, colour, mode);
		drawHorizontalLine(x, y + height - 1, width, colour, mode);
		// The sides start at y + 1 and are height - 2 tall, so the corners are not drawn twice.
		// Drawing them twice would change the result when mode 1 blends.
		drawVerticalLine(x, y + 1, height - 2, colour, mode);
		drawVerticalLine(x + width - 1, y + 1, height - 2, colour, mode);
	}

	// The toolkit's sprite of a raster sprite, over its full canvas.
	final Rasterizer createSprite(Sprite sprite, boolean alpha) {
		// alpha is not read. The sprite is made at its full width and height.
		return createRasterizer(sprite.getFullWidth(), 0, sprite.toArgb(), (byte) 0, sprite.getFullWidth(), sprite.getFullHeight());
	}

	// A font for this toolkit: ScriptHandlers draws its glyphs.
	final TextRenderer createFont(CacheBase font, CacheBase metrics, boolean flag) {
		// flag is not read. The font draws through this toolkit.
		return new ScriptHandlers(font, this, metrics);
	}

	// ScriptCommands.getResource caches what the toolkit makes from six ints; nothing shows what it makes.
	CachedResource createResource(int first, int second, int third, int fourth, int fifth, int sixth) {
		// Returns null for every input unless a subclass overrides it.
		return null;
	}
}
