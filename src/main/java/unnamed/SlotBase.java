package unnamed;

abstract class SlotBase {
	RenderTarget primaryQueue;
	Matrix firstMatrix = new Matrix();
	RenderTarget secondaryQueue;
	Context2 owner;
	Matrix secondMatrix = new Matrix();
	Matrix thirdMatrix = new Matrix();
	ModelGroup source;
	RenderTarget3 sink;
	int index;
	// The vertices' matrix (to the device's clip space), the texture's and the mask's.
	ByteBuffer2 listA = new ByteBuffer2();
	ByteBuffer2 listC = new ByteBuffer2();
	ByteBuffer2 listD = new ByteBuffer2();

	abstract void update(int first, int second);

	SlotBase(Context2 context2) {
		owner = context2;
	}

	abstract void reset();

	abstract void flush();
}
