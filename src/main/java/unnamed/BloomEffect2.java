package unnamed;

/** The phase that EntityRenderer2 starts a low-quality sprite's turn from. */
final class BloomEffect2 {
	static float bloomThreshold;
}
