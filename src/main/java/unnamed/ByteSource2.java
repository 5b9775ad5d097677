package unnamed;

final class ByteSource2 {

	// A copy of length bytes from offset in the bytes that ImageEncoder.encode kept.
	static byte[] read(int dummy, int length, Object kept, int offset) {
		byte[] slice = new byte[length];
		// offset plus length past the kept array's end throws IndexOutOfBoundsException. A
		// negative length already throws when the array is made.
		System.arraycopy((byte[]) kept, offset, slice, 0, length);
		return slice;
	}
}
