/*
 * Builds a pixel array of two bytes per width×height×layer cell; storeSample writes each pair as
 * 0xff followed by a scaled sample.
 */
package unnamed;

final class AlphaMapBuffer extends EnvelopeGenerator {

	byte[] pixels;
	
	AlphaMapBuffer() {
		super(8, 5, 8, 8, 2, 0.1f, 0.55f, 3.f);
	}
	
	@Override
	final void storeSample(int amplitude, byte data) {
		int sourceIndex = amplitude * 2;
		
		int sample = ((int)data & 255);
		pixels[sourceIndex++] = (byte)0xff;
		// Maps 0–255 onto 0–23: 255*3 = 765, and 765>>5 = 23.
		pixels[sourceIndex] = (byte)(sample * 3 >> 5);
	}
	
	
	final byte[] allocatePixels(int width, int height, int layerAmount) {
		this.pixels = new byte[width * height * layerAmount * 2];
		super.generate(width, height, layerAmount);
		return pixels;
	}

	
}
