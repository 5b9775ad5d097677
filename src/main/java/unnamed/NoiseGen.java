package unnamed;

// Sums octaves of a 3D noise into one byte a texel, slice by slice: each octave doubles the frequency
// and multiplies the amplitude by the persistence; the sum is centred on 128.
final class NoiseGen {

	static byte[] generate(int width, int height, int depth, int octaves, Renderer noise, float frequencyX, float frequencyY, float frequencyZ, float persistence, float amplitude) {
		// Slices follow one another, width times height bytes each, in the order of sum.
		byte[] texels = new byte[width * height * depth];
		float[] octave = new float[width * height];
		float[] sum = new float[width * height];
		int out = 0;
		for (int slice = 0; slice < depth; slice++) {
			// Octaves add into sum, so it is cleared for each slice.
			java.util.Arrays.fill(sum, 0.0F);
			float frequency = 1.0F;
			// Octave i weighs amplitude times persistence to the i: amplitude 1 and persistence
			// 0.5 give 1, 0.5, 0.25.
			float weight = amplitude;
			for (int i = 0; i < octaves; i++) {
				noise.render(slice, width, height, depth, frequencyX * frequency / width, frequencyY * frequency / height, frequencyZ * frequency / depth, weight, octave, 0);
				for (int texel = 0; texel < sum.length; texel++) {
					sum[texel] += octave[texel];
				}
				frequency *= 2.0F;
				weight *= persistence;
			}
			for (int texel = 0; texel < sum.length; texel++) {
				// A sum of 0 gives 128, 1 gives 256 and -1 gives 0; the cast truncates toward
				// zero.
				int value = (int) (sum[texel] * 128.0F) + 128;
				// Sums outside about -1 to 1 saturate at 0 or 255.
				texels[out++] = (byte) (value < 0 ? 0 : value > 255 ? 255 : value);
			}
		}
		return texels;
	}
}
