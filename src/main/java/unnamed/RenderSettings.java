package unnamed;

/** The render quality, stored multiplied: EntityRenderer2 turns sprites at the lowest. */
final class RenderSettings {
	static int quality;
}
