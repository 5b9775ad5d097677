package unnamed;

final class BoolUtil {
	static CacheBase state;

	// Whether a material of the kind is opaque: what a kind says of that is not shown, so none is.
	static final boolean isOpaque(int check, int type) {
		return false;
	}
}
