package unnamed;

final class ImageEncoder {

	// Keeps generated texture bytes for later: a copy of them when asked, else the array itself.
	static Object encode(boolean copy, byte dummy, byte[] data) {
		return copy ? data.clone() : data;
	}
}
