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

	abstract void update(int first, int second);

	SlotBase(Context2 context2) {
		owner = context2;
	}

	abstract void reset();

	abstract void flush();
}
