/*
 * Drives the software toolkit (type 0) and its raster classes, reading results straight from the
 * pixels array. That array is row-major at the canvas width, so pixel (x, y) is at y * size + x.
 * The cases cover decoded sprites and their transforms, triangle, polygon and quad fills under
 * clips, a depth rasterizer, the world map, line accuracy, and shaded triangles with depth testing
 * across frames.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The software toolkit and the raster classes it draws through. */
class RasterTest {

	static SoftwareToolkit toolkit(int size) {
		java.awt.Canvas canvas = new java.awt.Canvas();
		canvas.setSize(size, size);
		return (SoftwareToolkit) MathUtil2.createToolkit(0, -25388, null, null, 0, canvas);
	}

	/**
	 * Expected pixels hold no alpha byte: drawing 0xff000000 | GREEN reads back as GREEN.
	 */
	static final int RED = 0xff0000, GREEN = 0x00ff00, BLUE = 0x0000ff, WHITE = 0xffffff;

	@Test
	void spriteFromPackedDataIsDrawnFlippedRotatedOutlinedAndTinted() {
		// One 3x2 sprite, palette {transparent, red, green}: pixels, palette, then the trailer.
		byte[] data = {0, 1, 2, 0, 1, 0, 0, (byte) 0xff, 0, 0, 0, (byte) 0xff, 0,
				0, 3, 0, 2, 2, 0, 0, 0, 0, 0, 3, 0, 2, 0, 1};
		Sprite sprite = Sprite.decodeSprites(data)[0];
		SoftwareToolkit toolkit = toolkit(10);
		// At (2, 3) on a 10-wide target, the sprite's first row lands at 32 to 34 and its second
		// at 42 to 44.
		draw(toolkit, sprite, 2, 3);
		int[] p = toolkit.pixels;
		assertArrayEquals(new int[] {RED, GREEN, 0}, Arrays.copyOfRange(p, 32, 35));
		assertArrayEquals(new int[] {RED, 0, 0}, Arrays.copyOfRange(p, 42, 45));

		sprite.flipHorizontally();
		sprite.rotate90();
		sprite.replaceTransparentColor(BLUE);
		sprite.tint(0, 0, 128);
		// At (6, 5) the flipped and turned sprite covers indices 56, 57, 66, 67, 76 and 77: two
		// columns over three rows.
		draw(toolkit, sprite, 6, 5);
		assertArrayEquals(new int[] {0, BLUE, BLUE, 0x00ff80, 0xff0080, 0xff0080},
				new int[] {p[56], p[57], p[66], p[67], p[76], p[77]});
	}

	static void draw(Camera2 toolkit, Sprite sprite, int x, int y) {
		int width = sprite.getFullWidth();
		// The scan width equals the sprite's full width because toArgb packs the rows with no gap.
		toolkit.createRasterizer(width, 0, sprite.toArgb(), (byte) 110, width, sprite.getFullHeight()).drawPoints(x, y, 1, 0, 0);
	}

	@Test
	void trianglesAndPolygonsFillThePixelsTheyCover() {
		SoftwareRaster raster = new SoftwareRaster(null, 8, 8);
		raster.setBounds(0, 0, 8, 8);
		raster.drawTriangle(0, 0, 8, 0, 8, 0);
		Rasterizer2 raster2 = new Rasterizer2(null, 8, 8);
		raster2.setBounds(0, 0, 8, 8);
		raster2.drawTriangle(-4, 4, 4, 4, 0, 8);
		// pixels[9] is (1, 1) and pixels[54] is (6, 6) on the 8-wide raster; raster2's pixels[4]
		// is (4, 0) and pixels[0] is (0, 0).
		assertEquals("1 0 1 0", raster.pixels[9] + " " + raster.pixels[54] + " " + raster2.pixels[4] + " " + raster2.pixels[0]);

		SoftwareToolkit toolkit = toolkit(10);
		ScanlineEdges.draw(toolkit, new int[] {1, 1, 8, 1, 8, 8, 1, 8}, 0xff000000 | GREEN);
		int[] p = toolkit.pixels;
		// The square from (1, 1) to (8, 8) fills (1, 1) and (7, 7) but not (8, 8), so its right
		// and bottom edges are left out.
		assertArrayEquals(new int[] {0, GREEN, GREEN, 0}, new int[] {p[0], p[11], p[77], p[88]});

		// The sprite turned a quarter clockwise and scaled to 4x4: its top left (red) lands top right.
		int[] sprite = {0xff000000 | RED, 0xff000000 | GREEN, 0xff000000 | BLUE, 0xff000000 | WHITE};
		Rasterizer rasterizer = toolkit.createRasterizer(2, 0, sprite, (byte) 110, 2, 2);
		rasterizer.drawQuad(4, 0, 4, 4, 0, 0, 1, 0, 0, 0);
		// The sprite's rows are red, green and blue, white; after the turn, (0, 0) is blue, (3, 0)
		// red, (0, 3) white and (3, 3) green.
		assertArrayEquals(new int[] {BLUE, RED, WHITE, GREEN}, new int[] {p[0], p[3], p[30], p[33]});
	}

	@Test
	void clipsBoundTheFills() {
		SoftwareToolkit toolkit = toolkit(10);
		int[] rowStart = new int[10], rowWidth = new int[10];
		Arrays.fill(rowStart, 3);
		Arrays.fill(rowWidth, 2);
		// Every row is clipped to start 3 and width 2, so on row 5 (indices 50 to 59) only x 3 and
		// 4 turn green.
		ScanlineEdges.draw(toolkit, new int[] {0, 0, 10, 0, 10, 10, 0, 10}, 0xff000000 | GREEN, rowStart, rowWidth);
		int[] p = toolkit.pixels;
		assertArrayEquals(new int[] {0, GREEN, GREEN, 0}, Arrays.copyOfRange(p, 52, 56));
		assertThrows(IllegalStateException.class, () -> ScanlineEdges.draw(toolkit, new int[] {0, 0, 4, 0, 4, 4}, 0, new int[3], new int[3]));

		// fillQuad tiles the 2x2 sprite over 5x3 pixels, then gives the clip back.
		Rasterizer rasterizer = toolkit.createRasterizer(2, 0, new int[] {0xff000000 | RED, 0xff000000 | GREEN, 0xff000000 | BLUE, -1}, (byte) 110, 2, 2);
		Arrays.fill(p, 0);
		// The 2x2 tiling repeats every two pixels, so (4, 2) at index 24 and (0, 2) at 20 are red.
		// (5, 2) at 25 and (4, 3) at 34 lie outside the 5x3 quad and stay 0.
		rasterizer.fillQuad(0, 0, 5, 3, 1, 0, 0);
		assertArrayEquals(new int[] {RED, 0, RED, 0}, new int[] {p[24], p[25], p[20], p[34]});
		int[] clip = new int[4];
		toolkit.getClipBounds(clip);
		assertArrayEquals(new int[] {0, 0, 10, 10}, clip);

		toolkit.dispose(-122);
		// After dispose, drawing through a rasterizer made earlier must throw.
		assertThrows(IllegalStateException.class, () -> rasterizer.drawPoints(0, 0, 1, 0, 0));
	}

	@Test
	void depthRasterizerKeepsTheNearerDepthAndReportsAFailedTest() {
		ShadowRenderer depth = new ShadowRenderer();
		depth.tilesWide = depth.tilesHigh = 8;
		depth.depthBuffer = new int[64];
		// Every cell starts at the largest int, so the first triangle over a cell always writes
		// its depth.
		Arrays.fill(depth.depthBuffer, Integer.MAX_VALUE);
		DepthRasterizer rasterizer = new DepthRasterizer(depth);
		rasterizer.mode = 1;
		assertTrue(rasterizer.drawTriangle(-20, -20, 40, -20, 40, -20, 100, 100, 100));
		rasterizer.drawTriangle(2, 2, 5, 2, 5, 2, 50, 50, 50);
		rasterizer.drawTriangle(-20, -20, 40, -20, 40, -20, 200, 200, 200);
		// Depths are stored shifted left 8: the depth-50 triangle keeps cell (3, 3), while the
		// later depth-200 one leaves the depth-100 cells alone.
		assertEquals(50 << 8, depth.depthBuffer[3 * 8 + 3]);
		assertEquals(100 << 8, depth.depthBuffer[7 * 8 + 7]);

		rasterizer.mode = 0;
		assertTrue(rasterizer.drawTriangle(5, 5, 7, 5, 7, 5, 300, 300, 300));
		assertFalse(rasterizer.drawTriangle(5, 5, 7, 5, 7, 5, 200, 200, 200));
		assertFalse(rasterizer.drawTriangle(5, 5, 2010, 5, 7, 5, 300, 300, 300));
		assertFalse(rasterizer.drawTriangle(1, 2, 3, 1, 2, 3, 300, 300, 300));
	}

	@Test
	void theWorldMapFillsAnAreaAndDrawsItsEdges() {
		SoftwareToolkit toolkit = toolkit(12);
		// The viewport is 10x10 at the origin, and map y runs upward, so map y 8 becomes screen
		// row 2.
		SceneRenderer.setViewport(0, 10, 10, 0, 0, 0, 10, 10);
		CacheBase point = new Entity(-35);
		((Cursor2) point).value = new Entity(-35);
		CacheBase area = new Entity(-35);
		((ShapeData) area).points = new int[] {2, 2, 8, 2, 8, 8, 2, 8};
		((EntityHolder) area).content = new Entity(-35);
		((DlaInfo) ((EntityHolder) area).content).fillColor = 0xff0000ff * -191378235;
		((Cursor2) area).value = new int[] {RED};
		((UcaHolder) area).colorIndices = new byte[4];
		SceneRenderer.renderViewport(toolkit, point, area);
		// map y runs up: the area's corner (2, 8) is the screen's (2, 2)
		int[] p = toolkit.pixels;
		// The area's edges at (2, 2), (8, 5) and (5, 8) are red and its inside (5, 5) is blue; (5,
		// 9) is outside it and stays 0.
		assertArrayEquals(new int[] {RED, RED, BLUE, RED, 0}, new int[] {p[2 * 12 + 2], p[5 * 12 + 8], p[5 * 12 + 5], p[8 * 12 + 5], p[9 * 12 + 5]});
	}

	/** Lines of several slopes, each drawn both ways, end on their end point and keep to the true line. */
	@Test
	void linesEndOnTheirEndPointAndKeepToTheTrueLine() {
		SoftwareToolkit toolkit = toolkit(32);
		int[][] lines = {{0, 0, 10, 8}, {0, 0, 10, 5}, {0, 0, 10, 9}, {3, 20, 20, 14}, {5, 2, 9, 25}, {1, 1, 25, 1}};
		for (int[] l : lines) {
			// Each line is also drawn reversed and with its y ends swapped both ways, so every
			// slope direction and drawing direction is covered.
			for (int[] d : new int[][] {l, {l[2], l[3], l[0], l[1]}, {l[0], l[3], l[2], l[1]}, {l[2], l[1], l[0], l[3]}}) {
				Arrays.fill(toolkit.pixels, 0);
				// The two-second limit makes a line that never reaches its end fail the test
				// instead of hanging it.
				assertTimeoutPreemptively(Duration.ofSeconds(2), () -> toolkit.drawStyledLine(d[0], d[1], d[2], d[3], WHITE, 0, 1, 0, 0));
				assertEquals(WHITE, toolkit.pixels[d[3] * 32 + d[2]], Arrays.toString(d));
				boolean xMajor = Math.abs(d[2] - d[0]) >= Math.abs(d[3] - d[1]);
				for (int i = 0; i < toolkit.pixels.length; i++) {
					if (toolkit.pixels[i] == 0)
						continue;
					int x = i % 32, y = i / 32;
					// The offset is measured along the minor axis from the ideal line; no drawn
					// pixel may be more than half a pixel off.
					double off = xMajor ? y - d[1] - (double) (d[3] - d[1]) * (x - d[0]) / (d[2] - d[0])
							: x - d[0] - (double) (d[2] - d[0]) * (y - d[1]) / (d[3] - d[1]);
					assertTrue(Math.abs(off) <= 0.5, Arrays.toString(d) + " strays at " + x + "," + y);
				}
			}
		}
	}

	/** A triangle is shaded between its corners' colours, and a farther one drawn after a nearer one stays behind it. */
	@Test
	void trianglesAreShadedBetweenTheirCornersAndKeepTheNearerDepth() throws Exception {
		SoftwareToolkit toolkit = toolkit(20);
		int opaque = 0xff000000;
		toolkit.drawTriangle(1, 1, 100, 19, 1, 100, 1, 19, 100, opaque | RED, opaque | GREEN, opaque | BLUE, 0);
		int[] p = toolkit.pixels;
		// (2, 2) lies near the red corner, (7, 7) is an even grey mix and (15, 15) is past the
		// long edge, so it stays 0.
		assertArrayEquals(new int[] {0xe30e0e, 0x0ee30e, 0x0e0ee3, 0x555555, 0},
				new int[] {p[2 * 20 + 2], p[2 * 20 + 17], p[17 * 20 + 2], p[7 * 20 + 7], p[15 * 20 + 15]});

		toolkit.present(0, 0);
		// In mode 1 the nearer white triangle at depth 50 keeps (2, 2) against the later red one
		// at 200, and red shows only where white does not reach, at (14, 2).
		toolkit.drawTriangle(0, 0, 50, 10, 0, 50, 0, 10, 50, opaque | WHITE, opaque | WHITE, opaque | WHITE, 1);
		toolkit.drawTriangle(0, 0, 200, 19, 0, 200, 0, 19, 200, opaque | RED, opaque | RED, opaque | RED, 1);
		assertArrayEquals(new int[] {WHITE, RED}, new int[] {p[2 * 20 + 2], p[2 * 20 + 14]});
		// A new frame forgets the depth.
		toolkit.present(0, 0);
		toolkit.drawTriangle(0, 0, 200, 19, 0, 200, 0, 19, 200, opaque | RED, opaque | RED, opaque | RED, 1);
		assertEquals(RED, p[2 * 20 + 2]);
	}

	/** Mask pixels just outside a slanted edge weigh no corner below 0, so no channel spills into the next. */
	@Test
	void triangleEdgePixelsStayWithinTheCornersColours() {
		SoftwareToolkit toolkit = toolkit(40);
		toolkit.drawTriangle(20, 2, 0, 38, 38, 0, 2, 38, 0, 0xff000000 | RED, 0xff000000 | GREEN, 0xff000000 | BLUE, 0);
		for (int p : toolkit.pixels)
			assertTrue((p >> 16 & 0xff) + (p >> 8 & 0xff) + (p & 0xff) < 258, Integer.toHexString(p));
	}

	/** A triangle whose depth falls across x and y, drawn again at its own depth, is not hidden behind itself. */
	@Test
	void triangleDrawnAgainAtItsOwnDepthReplacesItself() {
		SoftwareToolkit toolkit = toolkit(20);
		toolkit.drawTriangle(0, 0, 300, 19, 0, 100, 0, 19, 200, 0xff000000 | RED, 0xff000000 | RED, 0xff000000 | RED, 0);
		toolkit.drawTriangle(0, 0, 300, 19, 0, 100, 0, 19, 200, 0xff000000 | BLUE, 0xff000000 | BLUE, 0xff000000 | BLUE, 0);
		// The triangle covers 19 + 18 + ... + 1 = 190 pixels, and the repeat at equal depth must
		// replace every one of them.
		assertEquals(190, Arrays.stream(toolkit.pixels).filter(p -> p == BLUE).count());
	}
}
