package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.Arrays;

/**
 * The toolkit that draws in Java into the pixels of an image the size of its canvas, and shows the
 * image on the canvas. Its target (a StrideInfo) holds the clip and the row stride.
 */
final class SoftwareToolkit extends Canvas {
	java.awt.Canvas canvas;
	BufferedImage image;
	int[] pixels;
	int width;
	int height;
	SoftwareRaster coverage;
	// The frame's depth, cleared when the frame is shown.
	ShadowRenderer depth = new ShadowRenderer();
	DepthRasterizer depthWriter = new DepthRasterizer(depth);

	SoftwareToolkit(java.awt.Canvas canvas, int width, int height) {
		super(0);
		this.canvas = canvas;
		this.width = width;
		this.height = height;
		// TYPE_INT_RGB shows only the low 24 bits of each pixel.
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// This is the image's own backing array, so writes to pixels show in the image without a
		// copy.
		pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
		StrideInfo surface = new StrideInfo(0);
		surface.stride = width * 315015605;
		// The target has to be set before setClip, which writes through it.
		target = surface;
		setClip(0, 0, width, height);
		depth.tilesWide = width;
		depth.tilesHigh = height;
		depth.depthBuffer = new int[width * height];
		// MAX_VALUE is farther than any depth, so the first triangle at each pixel passes the
		// depth test.
		Arrays.fill(depth.depthBuffer, Integer.MAX_VALUE);
		depthWriter.mode = 1;
	}

	// Op 0 writes rgb, 1 blends it by alpha, 2 adds it.
	static final void plot(int[] pixels, int index, int rgb, int alpha, int op) {
		if (op == 0) {
			// The top byte is dropped so that the pixel holds only colour.
			pixels[index] = rgb & 0xffffff;
		} else if (op == 1) {
			int old = pixels[index];
			// This maps 0..255 onto 0..256, so alpha 255 becomes 256 and the old pixel gets weight
			// 0.
			alpha += alpha >> 7;
			// Red and blue blend in one multiply: each product fits in its 16-bit slot (0xff * 256
			// = 0xff00), so the two never overlap.
			int rb = ((rgb & 0xff00ff) * alpha + (old & 0xff00ff) * (256 - alpha)) >>> 8 & 0xff00ff;
			int g = ((rgb & 0xff00) * alpha + (old & 0xff00) * (256 - alpha)) >>> 8 & 0xff00;
			pixels[index] = rb | g;
		} else {
			int old = pixels[index];
			// Add clamps each channel at 255: 200 + 100 gives 255.
			int r = Math.min((old >> 16 & 0xff) + (rgb >> 16 & 0xff), 255);
			int g = Math.min((old >> 8 & 0xff) + (rgb >> 8 & 0xff), 255);
			int b = Math.min((old & 0xff) + (rgb & 0xff), 255);
			pixels[index] = r << 16 | g << 8 | b;
		}
	}

	@Override
	final void drawHorizontalLine(int x, int y, int width, int colour, int mode) {
		StrideInfo surface = (StrideInfo) target;
		// Rows outside the clip draw nothing; columns are cut to minX up to, but not including,
		// maxX.
		if (y < surface.minY * 819199871 || y >= surface.maxY * -802099119)
			return;
		int start = Math.max(x, surface.minX * -2080364715);
		int end = Math.min(x + width, surface.maxX * -1851882031);
		int row = y * (surface.stride * -285285219);
		for (int i = start; i < end; i++)
			plot(pixels, row + i, colour, colour >>> 24, mode);
	}

	@Override
	final void getClipBounds(int[] bounds) {
		StrideInfo surface = (StrideInfo) target;
		bounds[0] = surface.minX * -2080364715;
		bounds[1] = surface.minY * 819199871;
		bounds[2] = surface.maxX * -1851882031;
		bounds[3] = surface.maxY * -802099119;
	}

	// The clip never reaches past the image.
	@Override
	final void setClip(int minX, int minY, int maxX, int maxY) {
		StrideInfo surface = (StrideInfo) target;
		// Example: setClip(-5, 0, 900, 600) on an 800 by 600 image keeps columns 0 to 800.
		surface.minX = Math.max(minX, 0) * 1892851197;
		surface.minY = Math.max(minY, 0) * -1823752065;
		surface.maxX = Math.min(maxX, width) * -818678991;
		surface.maxY = Math.min(maxY, height) * -47294287;
	}

	// The triangle's pixels come from SoftwareRaster's coverage mask, made over the triangle's bounds so
	// that the clip can cut it. DepthRasterizer keeps the nearer (smaller) depth of each pixel for the
	// frame, in its own fixed-point plane (steps of 1/256, from the top corner's depth one row up and one
	// column left); a pixel is drawn where the triangle's depth in that plane is not behind it, in the three
	// colours shaded by its nearness to each corner (none weighed below 0), and plot combines it by the mode.
	@Override
	final void drawTriangle(int x0, int y0, float z0, int x1, int y1, float z1, int x2, int y2, float z2, int colour0, int colour1, int colour2, int mode) {
		int left = Math.min(x0, Math.min(x1, x2)), top = Math.min(y0, Math.min(y1, y2));
		int boundsWidth = Math.max(x0, Math.max(x1, x2)) - left + 1, boundsHeight = Math.max(y0, Math.max(y1, y2)) - top + 1;
		// The kept mask is reused; a new one is made only where it does not fit.
		if (coverage == null || !coverage.fits(boundsWidth, boundsHeight))
			coverage = new SoftwareRaster(null, boundsWidth, boundsHeight);
		coverage.setBounds(left, top, left + boundsWidth, top + boundsHeight);
		// Coordinates are relative to the bounds, and the y values come before the x values.
		coverage.drawTriangle(y0 - top, y1 - top, y2 - top, x0 - left, x1 - left, x2 - left);
		// Twice the signed area; it is 0 for a triangle whose corners lie on a line.
		float area = (x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0);
		// The corner is the one with the least y, and ties go to the later corner: y0 = y1 = 5
		// with y2 = 9 gives corner 1.
		int corner = y0 < y1 && y0 < y2 ? 0 : y1 < y2 ? 1 : 2, dz1 = (int) z1 - (int) z0, dz2 = (int) z2 - (int) z0;
		// Depth change per column and per row in steps of 1/256. For corners (0,0,z 0), (1,0,z 1),
		// (0,1,z 0), stepX is 256 and stepY is 0.
		int stepX = area == 0 ? 0 : (dz1 * (y2 - y0) - dz2 * (y1 - y0) << 8) / (int) area, stepY = area == 0 ? 0 : (dz2 * (x1 - x0) - dz1 * (x2 - x0) << 8) / (int) area;
		int planeDepth = ((int) (corner == 0 ? z0 : corner == 1 ? z1 : z2) << 8) - stepX * ((corner == 0 ? x0 : corner == 1 ? x1 : x2) - 1) - stepY * ((corner == 0 ? y0 : corner == 1 ? y1 : y2) - 1);
		int[] clip = new int[4];
		getClipBounds(clip);
		int[] depths = depth.depthBuffer;
		for (int row = 0; row < boundsHeight; row++) {
			for (int column = 0; column < boundsWidth; column++) {
				int cell = row * boundsWidth + column;
				if (coverage.pixels[cell] == 0)
					continue;
				// Each covered cell is cleared as it is read, so the mask is empty again for the
				// next triangle.
				coverage.pixels[cell] = 0;
				int x = left + column, y = top + row;
				// This test comes after the clear, so clipped and flat pixels still leave the mask
				// empty.
				if (area == 0 || x < clip[0] || y < clip[1] || x >= clip[2] || y >= clip[3])
					continue;
				// Weights are the pixel's nearness to each corner; at corner 0, weight0 is 1.
				float weight0 = ((x1 - x) * (y2 - y) - (x2 - x) * (y1 - y)) / area;
				float weight1 = ((x2 - x) * (y0 - y) - (x0 - x) * (y2 - y)) / area;
				float weight2 = 1 - weight0 - weight1;
				int index = y * width + x;
				// A pixel deeper than the stored depth is hidden; an equal depth still draws.
				if (planeDepth + stepX * x + stepY * y > depths[index])
					continue;
				int colour = 0;
				// Negative weights become 0 and the rest are divided by their sum: 1.1, -0.1, 0
				// becomes 1, 0, 0.
				float sum = (weight0 = Math.max(weight0, 0)) + (weight1 = Math.max(weight1, 0)) + (weight2 = Math.max(weight2, 0));
				// All four bytes, alpha included, are weighed this way.
				for (int shift = 0; shift < 32; shift += 8)
					colour |= Math.round((weight0 * (colour0 >>> shift & 0xff) + weight1 * (colour1 >>> shift & 0xff) + weight2 * (colour2 >>> shift & 0xff)) / sum) << shift;
				plot(pixels, index, colour, colour >>> 24, mode);
			}
		}
		// Depth is written only after the colour pass, so the triangle cannot hide its own pixels.
		depthWriter.drawTriangle(y0, y1, y2, x0, x1, x2, (int) z0, (int) z1, (int) z2);
	}

	@Override
	final void fillRect(int width, int colour, int height, int x, boolean blend, int y) {
		// One line per row; blend picks op 1, and otherwise op 0.
		for (int row = y; row < y + height; row++)
			drawHorizontalLine(x, row, width, colour, blend ? 1 : 0);
	}

	@Override
	final Rasterizer createRasterizer(int width, int offset, int[] pixels, byte check, int scanline, int height) {
		// The rows are packed to exactly width ints. With scanline 16 and width 10, six ints are
		// skipped after each row.
		int[] argb = new int[width * height];
		for (int y = 0; y < height; y++)
			System.arraycopy(pixels, offset + y * scanline, argb, y * width, width);
		return new SoftwareSprite(this, argb, width, height);
	}

	@Override
	final void drawSprite(int colour, GlyphSpec mask, int x, int y) {
		CacheBase spans = ((SoftwareMask) mask).cache;
		int[] starts = (int[]) ((PixelSource) spans).source;
		int[] counts = (int[]) ((Cursor2) spans).payload;
		// Op 1 blends each mask row by the colour's alpha.
		for (int row = 0; row < starts.length; row++)
			drawHorizontalLine(x + starts[row], y + row, counts[row], colour, 1);
	}

	@Override
	final void present(int x, int y) throws ScriptException {
		// The depth is cleared before the early return, so the next frame starts clear even when
		// nothing is shown.
		Arrays.fill(depth.depthBuffer, Integer.MAX_VALUE);
		Graphics graphics = canvas.getGraphics();
		// getGraphics gives null while the canvas is not displayable; that frame is then not
		// shown.
		if (graphics == null)
			return;
		graphics.drawImage(image, x, y, null);
		graphics.dispose();
		// Pushes the drawn image out to the screen at once.
		canvas.getToolkit().sync();
	}

	@Override
	final void dispose(int check) {
		// After this, draw calls that read the target throw NullPointerException.
		target = null;
		image.flush();
	}
}
