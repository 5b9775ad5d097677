package unnamed;

// A 4x4 matrix as the binding loads it (column by column), identity at first: the texture matrices
// of the water and of the environment's cube map.
final class TextureMatrix {
	final float[] data = {1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F};

	/**
	 * out must hold at least 16 floats. It is filled and returned, and data is left unchanged.
	 */
	final float[] copyTo(float[] out) {
		System.arraycopy(data, 0, out, 0, 16);
		return out;
	}
}
