package unnamed;

// A view: a texture definition's brightness, by which a landscape batch brightens its colours.
class Shading extends RenderMode {
	byte brightness;
}
