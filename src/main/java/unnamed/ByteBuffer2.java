package unnamed;

final class ByteBuffer2 {
	float[] values;
}
