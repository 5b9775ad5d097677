package unnamed;

// A table of summed noise that animates a material: count rows (steps in time) of length values in
// 4.12 fixed point, tiling along both. Each octave doubles the frequency (frequencyX along a row,
// frequencyY down the rows) and multiplies the amplitude by the persistence; the seed picks the noise.
final class NoiseTable {

	static final int[][] generate(int octaves, int count, float persistence, boolean flag, byte guard, int frequencyX, int frequencyY, int length, int seed) {
		NoiseSeed noise = new NoiseSeed(seed);
		// One flat array with rows laid out one after another: row times length plus column.
		float[] octave = new float[length * count];
		float[] sum = new float[length * count];
		float frequency = 1.0F;
		// The first octave has weight 1; with persistence 0.5 the weights are 1, 0.5, 0.25.
		float weight = 1.0F;
		for (int i = 0; i < octaves; i++) {
			// A single slice of depth 1, so the table is two-dimensional.
			noise.render(0, length, count, 1, frequencyX * frequency / length, frequencyY * frequency / count, 1.0F, weight, octave, 0);
			for (int at = 0; at < sum.length; at++)
				sum[at] += octave[at];
			frequency *= 2.0F;
			weight *= persistence;
		}
		int[][] table = new int[count][length];
		for (int row = 0; row < count; row++)
			for (int column = 0; column < length; column++)
				table[row][column] = (int) (sum[row * length + column] * 4096.0F);
		return table;
	}
}
