/*
 * Implements a four-pass screen effect that draws one quad per pass through a shader renderer set
 * up by checkReady. Passes 0 to 2 render into a 256 by 256 region: pass 0 uses the clear effect,
 * and passes 1 and 2 use the blur effect, stepping along x and then along y. Pass 3 uses the mask
 * effect, binds the incoming target to sampler slot 1 and writes to the viewport target instead.
 * draw relies on the renderer, textures and effects that only checkReady assigns, so it needs a
 * successful checkReady first. setMode resets the renderer whatever pass it is given.
 */
package unnamed;

final class MenuScreen extends BasePass {
	/**
	 * The four static levels are read on every draw call: zoomFactor scales the blur step, and the
	 * other three fill one four-component parameter. All start at 1.0 except fadeAmount, which
	 * starts at 0.25.
	 */
	static float zoomFactor;
	static float tintLevel;
	static float fadeAmount;
	static float alphaLevel;

	private static final String[] strings;
	/**
	 * Set only when checkReady gets through every lookup and readiness check; hasChanges reports
	 * it.
	 */
	private boolean loaded;
	private Texture2 quadTexture;
	private Texture2 spriteTexture;
	private Texture2 shadowTexture;
	private Texture2 flashTexture;
	private Selector renderer;
	private Texture2 backgroundTexture;
	private Texture2 overlayTexture;

	private Effect clearEffect;
	private Effect ditherEffect;
	private Effect finalEffect;
	private Effect maskEffect;
	private Effect blurEffect;

	static {
		strings = new String[] {
			decode(toChars(new StringBuilder("").reverse().toString())),
			decode(toChars(new StringBuilder("").reverse().toString())),
			decode(toChars(new StringBuilder("").reverse().toString())),
			decode(toChars(new StringBuilder("").reverse().toString())),
			decode(toChars(new StringBuilder("").reverse().toString())),
			decode(toChars(new StringBuilder("").reverse().toString())),
			decode(toChars(new StringBuilder("").reverse().toString())),
			decode(toChars(new StringBuilder("").reverse().toString())),
			decode(toChars(new StringBuilder("").reverse().toString())),
			decode(toChars(new StringBuilder("").reverse().toString())),
			decode(toChars(new StringBuilder("").reverse().toString())),
			decode(toChars(new StringBuilder("").reverse().toString())),
			decode(toChars(new StringBuilder("").reverse().toString())) };
		fadeAmount = 0.25f;
		tintLevel = alphaLevel = zoomFactor = 1.0f;
	}

	// XOR-decodes an obfuscated string with a repeating five-key pattern
	private static String decode(final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 104;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 104;
					break;
				default:
					key = 51;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	// single-character strings get an extra XOR before decoding
	private static char[] toChars(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x33;
		}
		return chars;
	}

	private boolean isSupported() {
		// Both conditions are needed: shaders must be enabled and the engine must support them.
		if (this.engine.shadersEnabled && this.engine.supportsShaders()) {
			return true;
		}
		return false;
	}

	@Override
	final int getSecondIndex() {
		return 4;
	}

	@Override
	final void setSize(final int width, final int height) {
	}

	/**
	 * Returns false on the first failure: no shader support, no renderer, a lookup exception, or
	 * an effect that is not ready. loaded then stays false, but fields assigned before the failure
	 * keep their values.
	 */
	@Override
	final boolean checkReady() {
		if (!this.isSupported()) {
			return false;
		}
		this.renderer = this.engine.loadTexture(MenuScreen.strings[6]);
		if (this.renderer == null) {
			return false;
		}
		try {
			this.backgroundTexture = this.renderer.getTexture(MenuScreen.strings[8]);
			this.flashTexture = this.renderer.getTexture(MenuScreen.strings[11]);
			this.shadowTexture = this.renderer.getTexture(MenuScreen.strings[2]);
			this.spriteTexture = this.renderer.getTexture(MenuScreen.strings[0]);
			this.overlayTexture = this.renderer.getTexture(MenuScreen.strings[3]);
			this.quadTexture = this.renderer.getTexture(MenuScreen.strings[5]);
			this.renderer.getEffect(MenuScreen.strings[12]);
			this.ditherEffect = this.renderer.getEffect(MenuScreen.strings[4]);
			this.clearEffect = this.renderer.getEffect(MenuScreen.strings[10]);
			this.blurEffect = this.renderer.getEffect(MenuScreen.strings[7]);
			this.maskEffect = this.renderer.getEffect(MenuScreen.strings[9]);
			this.finalEffect = this.renderer.getEffect(MenuScreen.strings[1]);
		}
		catch (DeviceException e) {
			return false;
		}
		catch (LookupException e) {
			return false;
		}
		// These checks run only after all lookups succeed, so a lookup exception returns before
		// any isReady call.
		if (!this.ditherEffect.isReady()) {
			return false;
		}
		if (!this.clearEffect.isReady()) {
			return false;
		}
		if (!this.blurEffect.isReady()) {
			return false;
		}
		if (!this.maskEffect.isReady()) {
			return false;
		}
		if (!this.finalEffect.isReady()) {
			return false;
		}
		return this.loaded = true;
	}

	@Override
	final boolean hasChanges() {
		return this.loaded;
	}

	@Override
	final void flush() {
	}

	@Override
	final int getFirstIndex() {
		return 1;
	}

	MenuScreen(final Context2 context) {
		super(context);
	}

	@Override
	final void draw(final int pass, final Viewport viewport, final RenderTarget target, final DrawOptions drawOptions, final RenderTarget viewportTarget) {
		final float baseSize = this.engine.getScale();
		final float contextWidth = viewport.getWidth();
		final float contextHeight = viewport.getHeight();
		RenderTarget outputTarget = target;
		// A fresh array is made on each call, so the in-place scaling below always starts from
		// these values and never builds up across passes.
		final float[] coords = { -1.0f, 1.0f, 0.0f, 0.0f, -1.0f, -3.0f, 0.0f, 2.0f, 3.0f, 1.0f, 2.0f, 0.0f };
		int currentWidth = (int)contextWidth;
		int currentHeight = (int)contextHeight;
		int requestedWidth = currentWidth;
		int requestedHeight = currentHeight;
		// The requested size drops to 256, but the current size stays at the viewport size. The
		// geometry shrinks while the texture entries keep a ratio of 1.
		if (pass == 0) {
			requestedWidth = (requestedHeight = 256);
			this.renderer.setEffect(this.clearEffect);
			this.renderer.apply();
		}
		else if (pass == 1) {
			requestedWidth = (requestedHeight = 256);
			currentWidth = (currentHeight = requestedWidth);
			this.renderer.setEffect(this.blurEffect);
			this.renderer.apply();
			// The step is zoomFactor divided by the viewport width, so with a width of 1024 and
			// the default 1.0 it is about 0.001.
			this.renderer.setVector2(this.spriteTexture, MenuScreen.zoomFactor / contextWidth, 0.0f);
		}
		else if (pass == 2) {
			requestedWidth = (requestedHeight = 256);
			currentWidth = (currentHeight = requestedWidth);
			this.renderer.setEffect(this.blurEffect);
			this.renderer.apply();
			this.renderer.setVector2(this.spriteTexture, 0.0f, MenuScreen.zoomFactor / contextHeight);
		}
		else if (pass == 3) {
			this.renderer.setEffect(this.maskEffect);
			// Requested and current sizes stay at the viewport size, so all ratios are 1 and the
			// coordinates are left as they are.
			outputTarget = viewportTarget;
			this.renderer.bindSampler(this.flashTexture, 1, target);
			this.renderer.apply();
		}
		final float renderWidthRatio = requestedWidth / contextWidth;
		final float renderHeightRatio = requestedHeight / contextHeight;
		final float contentWidthRatio = currentWidth / contextWidth;
		final float contentHeightRatio = currentHeight / contextHeight;
		final float[] widthCoords = coords;
		final int widthIndex = 8;
		// Example with a viewport 1024 wide and a request of 256: the ratio is 0.25, so entry 8
		// becomes (3 + 1) * 0.25 - 1 = 0.
		widthCoords[widthIndex] = (widthCoords[widthIndex] + 1.0f) * renderWidthRatio - 1.0f;
		final float[] heightCoords = coords;
		final int heightIndex = 5;
		// With the same 0.25 ratio, entry 5 becomes (-3 - 1) * 0.25 + 1 = 0.
		heightCoords[heightIndex] = (heightCoords[heightIndex] - 1.0f) * renderHeightRatio + 1.0f;
		final float[] texWidthCoords = coords;
		final int texWidthIndex = 10;
		// In pass 1 with a viewport 1024 wide the ratio is 0.25, so entry 10 goes from 2.0 to 0.5.
		// In pass 0 it stays 2.0.
		texWidthCoords[texWidthIndex] *= contentWidthRatio;
		final float[] texHeightCoords = coords;
		final int texHeightIndex = 7;
		texHeightCoords[texHeightIndex] *= contentHeightRatio;
		this.renderer.setArray(this.quadTexture, coords);
		this.renderer.bindSampler(this.backgroundTexture, 0, outputTarget);
		this.renderer.setVector4(this.shadowTexture, MenuScreen.tintLevel, MenuScreen.fadeAmount, MenuScreen.alphaLevel, 0.0f);
		// Gives the engine scale and the fixed 256 size as fractions of the viewport width and
		// height.
		this.renderer.setVector4(this.overlayTexture, baseSize / contextWidth, baseSize / contextHeight, 256.0f / contextWidth, 256.0f / contextHeight);
		// The viewport and the quad both cover the requested size from the origin: 256 by 256 in
		// passes 0 to 2, the full viewport in pass 3.
		this.engine.setViewport(0, 0, requestedWidth, requestedHeight);
		this.engine.drawQuad(0, 0, requestedWidth, requestedHeight);
	}

	@Override
	final void setMode(final int pass) {
		// The pass argument is ignored.
		this.renderer.reset();
	}
}
