package unnamed;

// A material's kind, as the texture caches read it; Counter, which they read its mipmaps through, is one.
class MaterialInfo {
	int type;
}
