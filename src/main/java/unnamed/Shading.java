package unnamed;

// A view: a texture definition's brightness, by which a landscape batch brightens its colours, and its
// alpha, by which it blends them toward the light's grey.
class Shading extends RenderMode {
	/**
	 * Java bytes are signed, so both fields read back as -128 to 127.
	 */
	byte brightness;
	byte alpha;
}
