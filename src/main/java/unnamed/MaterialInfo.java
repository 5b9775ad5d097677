package unnamed;

// A material's kind, as the texture caches read it and the landscape draws a batch by it; Counter, which
// they read its mipmaps through, is one.
class MaterialInfo {
	byte type;
}
