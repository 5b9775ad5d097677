/*
 * Extends FrameListener with readiness, stride and depth queries, depth and fog flags, two float
 * scaling calls, and three ways to draw int pixel arrays or byte brightness data.
 */
package unnamed;

interface Renderer2 extends FrameListener {

	boolean isEnabled();

	float scaleX(float scale);

	void setFlags(boolean depthEnabled, boolean fogEnabled);

	float scaleY(float scale);

	int getStride();

	boolean isReady();

	int getDepth();

	void drawPixels(int miny, int x, int width, int height, int[] pixels, int offset);

	void drawBytes(int fogDepth, int fogColor, int width, int frameCount, byte[] brightness, CacheBase cache, int offset, int posX);

	void drawPixelsClipped(int x, int maxy, int width, int posY, int[] pixels, int offset, int fogDepth);
}
