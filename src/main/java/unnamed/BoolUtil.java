package unnamed;

final class BoolUtil {
	static CacheBase state;

	// Whether a texture of a definition's type (MaterialInfo.type) is drawn opaque; which types are,
	// nothing in the build shows (no texture definition is made): none.
	static final boolean isOpaque(int dummy, byte type) {
		return false;
	}
}
