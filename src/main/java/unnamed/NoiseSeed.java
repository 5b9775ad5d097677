/*
 * Seeded 3D gradient noise. The constructor builds a shuffled permutation of 0 to 255 stored
 * twice. render fills one z slice of width by height values into out; each value is a trilinear
 * blend of eight corner gradient dots, eased by fade and scaled by amplitude. The gradients are
 * the eight cube diagonals, of length about 0.577, picked by a permutation entry & 7.
 */
package unnamed;

import java.util.Random;

final class NoiseSeed extends Renderer {

	static float[][] gradients = new float[][]{
		{-0.333333F, -0.333333F, -0.333333F},
		{0.333333F, -0.333333F, -0.333333F},
		{-0.333333F, 0.333333F, -0.333333F},
		{0.333333F, 0.333333F, -0.333333F},
		{-0.333333F, -0.333333F, 0.333333F},
		{0.333333F, -0.333333F, 0.333333F},
		{-0.333333F, 0.333333F, 0.333333F},
		{0.333333F, 0.333333F, 0.333333F}};

	/**
	 * Quintic ease 6t^5 - 15t^4 + 10t^3, giving fade(0) = 0, fade(0.5) = 0.5 and fade(1) = 1.
	 */
	static final float fade(float t) {
		return t * t * t * (10.0F + (t * 6.0F - 15.0F) * t);
	}

	static int randomInt(Random random) {
		return random.nextInt();
	}

	int[] permutation;

	static final float gradient(int index, float x, float y, float z) {
		int gradientIndex = index;
		float[] vector = gradients[gradientIndex];
		float dot = (vector[0] * x + vector[1] * y + vector[2] * z);

		return dot;
	}

	NoiseSeed(int seed) {
		// 512 entries so that index-plus-hash lookups up to 255 + 255 need no wrap.
		permutation = new int[512];
		Random random = new Random(seed);

		for (int i = 0; i < 256; i++) {
			permutation[i + 256] = i;
			permutation[i] = i;
		}

		// shuffle, keeping the upper half a copy of the lower half
		for (int i = 0; i < 256; i++) {
			int swapIndex = randomInt(random) & 255;
			int swapped = permutation[swapIndex];
			int[] table = permutation;
			int[] mirror = permutation;
			int current = permutation[i];
			mirror[swapIndex + 256] = current;
			table[swapIndex] = current;
			permutation[i + 256] = swapped;
			permutation[i] = swapped;
		}
	}

	static final float lerp(float from, float to, float t) {
		return from + (to - from) * t;
	}

	@Override
	final void render(int slice, int width, int height, int depth, float scaleX, float scaleY, float scaleZ, float amplitude, float[] out, int offset) {
		// For a power-of-two cell count n = size * scale the mask is n - 1, so lattice coordinates
		// wrap every n cells and the slice tiles; width 64 with scaleX 0.25 gives mask 15.
		int maskX = (int) ((float) width * scaleX - 1.0F) & 255;
		int maskY = (int) ((float) height * scaleY - 1.0F) & 255;
		int maskZ = (int) ((float) depth * scaleZ - 1.0F) & 255;
		float posZ = (float) slice * scaleZ;
		int z0 = (int) posZ;
		// z1 is taken before z0 is masked, so with mask 15 and z0 15, wrappedZ1 becomes 0.
		int z1 = z0 + 1;
		float fracZ = posZ - z0;
		float invZ = 1.0F - fracZ;
		float fadeZ = fade(fracZ);
		z0 &= maskZ;
		int wrappedZ1 = z1 & maskZ;
		int hashZ0 = permutation[z0];
		int hashZ1 = permutation[wrappedZ1];

		for (int y = 0; y < height; y++) {
			float posY = (float) y * scaleY;
			int y0 = (int) posY;
			int y1 = y0 + 1;
			float fracY = posY - y0;
			float invY = 1.0F - fracY;
			float fadeY = fade(fracY);
			y0 &= maskY;
			int wrappedY1 = y1 & maskY;
			int hashY0Z0 = permutation[y0 + hashZ0];
			int hashY1Z0 = permutation[wrappedY1 + hashZ0];
			int hashY0Z1 = permutation[y0 + hashZ1];
			int hashY1Z1 = permutation[wrappedY1 + hashZ1];

			for (int x = 0; x < width; x++) {
				float posX = (float) x * scaleX;
				int x0 = (int) posX;
				int x1 = x0 + 1;
				float fracX = posX - x0;
				float invX = 1.0F - fracX;
				float fadeX = fade(fracX);
				x0 &= maskX;
				int wrappedX1 = x1 & maskX;
				// Each x hash chains onto the y/z hash, and & 7 picks one of the eight gradients.
				int g000 = permutation[x0 + hashY0Z0] & 7;
				int g100 = permutation[wrappedX1 + hashY0Z0] & 7;
				int g010 = permutation[x0 + hashY1Z0] & 7;
				int g110 = permutation[wrappedX1 + hashY1Z0] & 7;
				int g001 = permutation[x0 + hashY0Z1] & 7;
				int g101 = permutation[wrappedX1 + hashY0Z1] & 7;
				int g011 = permutation[x0 + hashY1Z1] & 7;
				int g111 = permutation[wrappedX1 + hashY1Z1] & 7;
				// Low corners pass 1 - frac and high corners pass frac as the offsets in the dot
				// product.
				float d000 = gradient(g000, invX, invY, invZ);
				float d100 = gradient(g100, fracX, invY, invZ);
				float d010 = gradient(g010, invX, fracY, invZ);
				float d110 = gradient(g110, fracX, fracY, invZ);
				float d001 = gradient(g001, invX, invY, fracZ);
				float d101 = gradient(g101, fracX, invY, fracZ);
				float d011 = gradient(g011, invX, fracY, fracZ);
				float d111 = gradient(g111, fracX, fracY, fracZ);
				// Blends along x first, then y, then z.
				float x00 = lerp(d000, d100, fadeX);
				float x10 = lerp(d010, d110, fadeX);
				float x01 = lerp(d001, d101, fadeX);
				float x11 = lerp(d011, d111, fadeX);
				float nearZ = lerp(x00, x10, fadeY);
				float farZ = lerp(x01, x11, fadeY);
				float value = lerp(nearZ, farZ, fadeZ);
				// Writes width * height values, so out needs that many slots from offset.
				out[offset++] = amplitude * value;
			}
		}

	}
}
