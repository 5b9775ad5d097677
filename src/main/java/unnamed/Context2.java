package unnamed;

import java.awt.GraphicsEnvironment;

// The toolkits that draw through a graphics device: they make textures in the device's formats.
abstract class Context2 extends Canvas {

	// The surface drawn into.
	Component surface;

	Context2(int dummy) {
		super(dummy);
	}

	// A graphics device needs a display to draw on.
	static boolean isSupported() {
		return !GraphicsEnvironment.isHeadless();
	}

	final Component currentSurface(int check) {
		return surface;
	}

	// Sets the drawing state anew for the surface drawn into, after it was bound or resized.
	abstract void refresh();

	abstract boolean supports(CacheBase format, CacheBase dataType);

	abstract RenderTarget createTexture(int width, int height, boolean mipmaps, int[] pixels);

	abstract RenderTarget createTexture(CacheBase format, int width, int height, boolean mipmaps, byte[] data);
}
