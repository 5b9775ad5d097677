package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jaggl.OpenGL;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The OpenGL effects on the fixed-function toolkit as its factory makes it, on the binding's stand-in. */
class GlEffectsTest {

	// An effect that records what the pass asks of it.
	static final class Recording extends RenderEffect {
		final String name;
		final List<String> log;
		final List<Integer> reads = new ArrayList<>();

		Recording(Context context, String name, List<String> log) {
			super(context);
			this.name = name;
			this.log = log;
		}

		boolean isDone() {
			return false;
		}

		boolean isReady() {
			return true;
		}

		void setParam(int width, int height) {
			log.add(name + " size " + width + "x" + height);
		}

		void setMode(int pass) {
			log.add(name + " pass " + pass);
		}

		void apply(int pass, Texture2d layer, Texture2d mask) {
			reads.add(layer.id);
			log.add(name + " apply " + pass);
		}

		void flush() {
			log.add(name + " flush");
		}
	}

	@Test
	void quadRenderPassRendersTheFrameIntoItsTexturesAndRunsItsEffectsInTurn() {
		Context context = GlTest.context();
		QuadRenderPass pass = new QuadRenderPass(context);
		List<String> log = new ArrayList<>();
		Recording first = new Recording(context, "first", log), second = new Recording(context, "second", log);
		assertFalse(pass.beginFrame(0, 0, 64, 32), "no effect, no frame of its own");
		assertTrue(pass.attach(first));
		assertTrue(pass.attach(second));
		assertTrue(first.isEnabled() && second.isEnabled());

		log.clear();
		assertTrue(pass.beginFrame(0, 0, 64, 32));
		assertTrue(context.current(0) instanceof FrameBuffer, "the frame is drawn into the pass's frame buffer");
		assertEquals(64, context.current(0).getWidth());
		pass.render();
		assertSame(context.surface, context.current(0), "the last pass draws onto the surface");
		assertEquals(List.of("first size 64x32", "second size 64x32", "first apply 0", "first pass 0", "second apply 0", "second pass 0"), log);
		assertTrue(first.reads.get(0) != second.reads.get(0), "the second effect reads what the first wrote");

		log.clear();
		pass.release(first);
		assertFalse(first.isEnabled());
		assertTrue(pass.beginFrame(0, 0, 64, 32));
		pass.render();
		assertEquals(List.of("first flush", "second apply 0", "second pass 0"), log);
		pass.render();
		assertEquals(3, log.size(), "a frame is rendered once");
	}

	@Test
	void tileTexturesAreSlicesOrVolumesThatThePostProcessorFilters() {
		Context context = GlTest.context();
		context.fastMode = false;
		TileTextureSet slices = new TileTextureSet(context);
		assertEquals(16, slices.highTiles.length);
		assertNull(slices.heightMap);
		byte[] ridged = new PixelBuffer().allocate(128, 128, 16);
		int[] texels = new int[128 * 128];
		context.register(slices.lowTiles[3]);
		OpenGL.glGetTexImagei(3553, 0, 32993, context.intType, texels, 0);
		int at = 3 * 32768 + 2 * 77;
		assertEquals((ridged[at + 1] & 255) << 24 | (ridged[at] & 255) * 0x10101, texels[77], "tile 3 holds the fourth slice's two-byte texels");

		context.fastMode = true;
		TileTextureSet volumes = new TileTextureSet(context);
		assertNull(volumes.lowTiles);
		assertEquals(16, volumes.normalMap.depth);
		assertEquals(16, volumes.effectMap.depth, "the cloud noise filtered slice by slice");
		assertSame(context.surface, context.current(0));

		Context noFilters = GlTest.context();
		noFilters.shaderFiltersEnabled = false;
		assertNull(new TileTextureSet(noFilters).effectMap);
	}
}
