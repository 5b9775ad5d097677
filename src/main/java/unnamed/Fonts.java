package unnamed;

final class Fonts {
	// What ModelLoader.readIndices reads first; nothing sets it.
	static ModelData primary;
}
