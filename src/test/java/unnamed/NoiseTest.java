/*
 * Checks four OctaveNoise generators, NoiseGen's summed seed noise and the TerrainTextures built
 * from them. The generators fill SIZE x SIZE x DEPTH texels and must give the same bytes for the
 * same seed and different bytes after reseeding. assertSmoothAndTiling compares mean neighbour
 * differences, including those across the wrapped edges, with differences between texels half a
 * tile apart. TerrainTextures is driven by Recorder, a Context2 that makes no textures but records
 * each request, so the tests can compare format, size and bytes with freshly generated noise.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The octave noise generators, the summed noise of NoiseSeed, and the terrain textures built from them. */
class NoiseTest {

	/**
	 * Made.check expects these dimensions for every recorded texture.
	 */
	static final int SIZE = 128, DEPTH = 16;

	@Test
	void octaveNoiseFillsSmoothTilingGridsThatFollowTheSeed() {
		OctaveNoise[] generators = {new AlphaMapBuffer(), new PixelBuffer(), new ByteGridBuilder(), new NoiseMap()};
		for (OctaveNoise generator : generators) {
			byte[] bytes = generate(generator);
			// Each texel takes two bytes: 128*128*16*2 = 524288.
			assertEquals(SIZE * SIZE * DEPTH * 2, bytes.length);
			// A second call must repeat the output exactly, so a generator's result depends only
			// on its seeded state.
			assertArrayEquals(bytes, generate(generator));
			assertSmoothAndTiling(bytes, 2);
			// The new seed is set first and shuffle called after it; the output must then change.
			generator.seed = 5;
			generator.shuffle();
			assertFalse(Arrays.equals(bytes, generate(generator)));
		}
		// The ridged forms keep their scaled sample in the second byte, the summed forms in both, from 127 up.
		byte[] alpha = new AlphaMapBuffer().allocatePixels(8, 8, 1);
		byte[] ridged = new PixelBuffer().allocate(8, 8, 1);
		byte[] summed = new ByteGridBuilder().buildData(8, 8, 1);
		for (int i = 0; i < 128; i += 2) {
			assertEquals(-1, alpha[i]);
			assertEquals(alpha[i + 1], ridged[i + 1]);
			assertEquals(ridged[i], ridged[i + 1]);
			assertTrue((alpha[i + 1] & 255) <= 23);
			assertEquals(summed[i], summed[i + 1]);
			assertTrue((summed[i] & 255) >= 127);
		}
		// NoiseMap must produce exactly the same bytes as ByteGridBuilder.
		assertArrayEquals(summed, new NoiseMap().createPixels(8, 8, 1));
	}

	/**
	 * The four classes name their fill method differently. Anything that is not one of the first
	 * three is cast to NoiseMap.
	 */
	static byte[] generate(OctaveNoise generator) {
		if (generator instanceof AlphaMapBuffer) {
			return ((AlphaMapBuffer) generator).allocatePixels(SIZE, SIZE, DEPTH);
		} else if (generator instanceof PixelBuffer) {
			return ((PixelBuffer) generator).allocate(SIZE, SIZE, DEPTH);
		} else if (generator instanceof ByteGridBuilder) {
			return ((ByteGridBuilder) generator).buildData(SIZE, SIZE, DEPTH);
		}
		return ((NoiseMap) generator).createPixels(SIZE, SIZE, DEPTH);
	}

	/**
	 * Neighbouring texels differ far less than texels half a tile apart, and so do the texels that meet
	 * across the tile's edges (the last of each row and column and the first).
	 */
	static void assertSmoothAndTiling(byte[] bytes, int stride) {
		// near collects differences to the right and lower neighbours inside the tile. edge
		// collects the pairs that wrap from the last column or row to the first. far collects, for
		// each texel, two differences to texels SIZE/2 away.
		double near = 0, edge = 0, far = 0;
		int nears = 0, edges = 0;
		for (int z = 0; z < DEPTH; z++) {
			for (int y = 0; y < SIZE; y++) {
				for (int x = 0; x < SIZE; x++) {
					int value = texel(bytes, stride, x, y, z);
					int right = Math.abs(value - texel(bytes, stride, (x + 1) % SIZE, y, z));
					int below = Math.abs(value - texel(bytes, stride, x, (y + 1) % SIZE, z));
					if (x == SIZE - 1) {
						edge += right;
						edges++;
					} else {
						near += right;
						nears++;
					}
					if (y == SIZE - 1) {
						edge += below;
						edges++;
					} else {
						near += below;
						nears++;
					}
					far += Math.abs(value - texel(bytes, stride, (x + SIZE / 2) % SIZE, y, z));
					far += Math.abs(value - texel(bytes, stride, x, (y + SIZE / 2) % SIZE, z));
				}
			}
		}
		// There are two far samples per texel, so dividing by 2 * 128 * 128 * 16 = 524288 gives
		// the mean.
		far /= 2.0 * SIZE * SIZE * DEPTH;
		assertTrue(near / nears < far / 2, "neighbours " + near / nears + ", half a tile apart " + far);
		assertTrue(edge / edges < far / 2, "across the edges " + edge / edges + ", half a tile apart " + far);
	}

	static int texel(byte[] bytes, int stride, int x, int y, int z) {
		// Only the last byte of each texel is read. With stride 2 that is the second byte, where
		// every generator keeps its sample; with stride 1 it is the single byte.
		return bytes[((z * SIZE + y) * SIZE + x) * stride + stride - 1] & 255;
	}

	@Test
	void summedSeedNoiseFillsOneSmoothTilingByteATexel() {
		// TerrainTextures uses the same seed and parameters for its normal map, which the volume
		// test relies on.
		byte[] heights = NoiseGen.generate(SIZE, SIZE, DEPTH, 8, new NoiseSeed(419684), 4.0F, 4.0F, 16.0F, 0.5F, 0.6F);
		assertEquals(SIZE * SIZE * DEPTH, heights.length);
		assertArrayEquals(heights, NoiseGen.generate(SIZE, SIZE, DEPTH, 8, new NoiseSeed(419684), 4.0F, 4.0F, 16.0F, 0.5F, 0.6F));
		assertFalse(Arrays.equals(heights, NoiseGen.generate(SIZE, SIZE, DEPTH, 8, new NoiseSeed(7), 4.0F, 4.0F, 16.0F, 0.5F, 0.6F)));
		assertSmoothAndTiling(heights, 1);
	}

	@Test
	void terrainTexturesMakeVolumeTexturesOfTheNoiseAndANormalMap() {
		Recorder device = new Recorder(true, true);
		// With volume textures and the format supported, the constructor makes two volume
		// textures: singleTex from AlphaMapBuffer noise and primaryTex from ByteGridBuilder noise.
		TerrainTextures textures = new TerrainTextures(device);
		assertTrue(textures.hasTiles());
		assertEquals(2, device.made.size());
		byte[] first = new AlphaMapBuffer().allocatePixels(SIZE, SIZE, DEPTH);
		byte[] second = new ByteGridBuilder().buildData(SIZE, SIZE, DEPTH);
		assertSame(device.made.get(0), textures.singleTex);
		assertSame(device.made.get(1), textures.primaryTex);
		device.made.get(0).check(TextureConst.tileFormat, DEPTH, first);
		device.made.get(1).check(TextureConst.tileFormat, DEPTH, second);

		// The normal map is made on the first hasNormalMap call, as the third recorded texture,
		// four bytes a texel.
		assertTrue(textures.hasNormalMap());
		Made normals = device.made.get(2);
		assertSame(normals, textures.normalMap);
		assertEquals(Constants.normalMapFormat, normals.format);
		assertEquals(SIZE * SIZE * DEPTH * 4, normals.data.length);
		byte[] heights = NoiseGen.generate(SIZE, SIZE, DEPTH, 8, new NoiseSeed(419684), 4.0F, 4.0F, 16.0F, 0.5F, 0.6F);
		// Each texel's fourth byte is the height itself.
		for (int texel = 0; texel < heights.length; texel++) {
			assertEquals(heights[texel], normals.data[texel * 4 + 3]);
		}
		// The first texel's neighbours wrap round to the far row and column of its layer.
		float dx = (heights[SIZE - 1] & 255) - (heights[1] & 255);
		float dy = (heights[(SIZE - 1) * SIZE] & 255) - (heights[SIZE] & 255);
		float scale = (float) (128.0D / Math.sqrt(dx * dx + 16384.0F + dy * dy));
		assertArrayEquals(new byte[] {(byte) (int) (dx * scale + 127.0F), (byte) (int) (128.0F * scale + 127.0F), (byte) (int) (dy * scale + 127.0F)},
				Arrays.copyOf(normals.data, 3));
		// A second call must reuse the normal map and record nothing new.
		textures.hasNormalMap();
		assertEquals(3, device.made.size());
	}

	@Test
	void terrainTexturesFallBackToSlicesOrToNothing() {
		// Without volume textures the noise is split into 2D layers: 16 from each noise, 32
		// textures in all. Each layer is SIZE*SIZE*2 = 32768 bytes, and no normal map is made.
		Recorder device = new Recorder(false, true);
		TerrainTextures textures = new TerrainTextures(device);
		assertTrue(textures.hasTiles());
		assertFalse(textures.hasNormalMap());
		assertEquals(32, device.made.size());
		byte[] first = new AlphaMapBuffer().allocatePixels(SIZE, SIZE, DEPTH);
		byte[] second = new ByteGridBuilder().buildData(SIZE, SIZE, DEPTH);
		int slice = SIZE * SIZE * 2;
		for (int i = 0; i < 16; i++) {
			device.made.get(i).check(TextureConst.tileFormat, 1, Arrays.copyOfRange(first, i * slice, (i + 1) * slice));
			device.made.get(16 + i).check(TextureConst.tileFormat, 1, Arrays.copyOfRange(second, i * slice, (i + 1) * slice));
		}

		// Without the format, no tile textures are made and nothing is recorded.
		device = new Recorder(false, false);
		textures = new TerrainTextures(device);
		assertFalse(textures.hasTiles());
		assertTrue(device.made.isEmpty());
	}

	/** A texture that the recording toolkit was asked for. */
	static final class Made implements Renderable {
		final CacheBase format;
		final int width, height, depth;
		final byte[] data;

		Made(CacheBase format, int width, int height, int depth, byte[] data) {
			this.format = format;
			this.width = width;
			this.height = height;
			this.depth = depth;
			this.data = data;
		}

		/**
		 * Format is compared by identity. Comparing the dimensions as one string shows both sizes
		 * in a failure.
		 */
		void check(CacheBase format, int depth, byte[] data) {
			assertSame(format, this.format);
			assertEquals(SIZE + "x" + SIZE + "x" + depth, width + "x" + height + "x" + this.depth);
			assertArrayEquals(data, this.data);
		}

		public void release() {
		}

		public void start() {
		}

		public void applyState(SentinelPair state) {
		}
	}

	/** A toolkit that makes no texture but records what it was asked to make. */
	static final class Recorder extends Context2 {
		final List<Made> made = new ArrayList<>();
		final boolean formatSupported;

		Recorder(boolean volumes, boolean formatSupported) {
			super(0);
			this.supportsVolumeTextures = volumes;
			this.formatSupported = formatSupported;
		}

		boolean supports(CacheBase format, CacheBase dataType) {
			return formatSupported && format == TextureConst.tileFormat && dataType == BlendState.normal;
		}

		boolean supportsVolumeFormat(CacheBase format, CacheBase dataType) {
			return supports(format, dataType);
		}

		RenderTarget createTexture(CacheBase format, int width, int height, boolean mipmaps, byte[] data) {
			// A 2D request is recorded with depth 1, which is what the layer checks expect.
			made.add(new Made(format, width, height, 1, data));
			return null;
		}

		Renderable createVolumeTexture(CacheBase format, int width, int height, int depth, boolean mipmaps, byte[] data) {
			Made texture = new Made(format, width, height, depth, data);
			made.add(texture);
			return texture;
		}

		RenderTarget createTexture(int width, int height, boolean mipmaps, int[] pixels) {
			return null;
		}

		void getClipBounds(int[] bounds) {
		}

		void refresh() {
		}

		void drawHorizontalLine(int x, int y, int width, int colour, int mode) {
		}

		void drawTriangle(int x0, int y0, float z0, int x1, int y1, float z1, int x2, int y2, float z2, int colour0, int colour1, int colour2, int mode) {
		}

		void fillRect(int width, int colour, int height, int x, boolean blend, int y) {
		}

		void setClip(int minX, int minY, int maxX, int maxY) {
		}

		void drawSprite(int colour, GlyphSpec mask, int x, int y) {
		}

		void present(int x, int y) {
		}

		void dispose(int check) {
		}

		Rasterizer createRasterizer(int width, int offset, int[] pixels, byte dummy, int scanWidth, int height) {
			return null;
		}
	}
}
