package unnamed;

// A view: a texture definition's mode, which a landscape batch hands to the toolkit.
class RenderMode extends MaterialInfo {
	byte mode;
}
