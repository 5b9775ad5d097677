package unnamed;

final class ByteCodec {

	// The bytes that ImageEncoder.encode kept: a copy of them when asked, else the kept array.
	static byte[] decode(Object kept, boolean copy, boolean unused) {
		byte[] data = (byte[]) kept;
		// Without copy the caller shares the kept array, so writes to it change the kept bytes.
		return copy ? data.clone() : data;
	}
}
