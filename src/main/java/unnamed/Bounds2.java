package unnamed;

final class Bounds2 {

	int right;
	int top;
	int left;
	int bottom;

	Bounds2(Bounds2 other) {
		this.right = other.right;
		this.top = other.top;
		this.left = other.left;
		this.bottom = other.bottom;
	}

	Bounds2() {
	}

}
