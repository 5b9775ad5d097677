package unnamed;

class DlaInfo extends ValueRef {
	int fillColor;
	int limit;
	DlaInfo(int dummy) {
		super(dummy);
	}
}
