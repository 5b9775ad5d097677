package unnamed;

final class Bounds2 {

	int right;
	int top;
	int left;
	int bottom;
	// The bound below which ScriptInterpreter.loadStaticValue looks a value up; nothing shows what sets it.
	static int min;

	Bounds2(Bounds2 other) {
		this.right = other.right;
		this.top = other.top;
		this.left = other.left;
		this.bottom = other.bottom;
	}

	Bounds2() {
	}

}
