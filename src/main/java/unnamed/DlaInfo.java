package unnamed;

class DlaInfo extends ValueRef {
	int limit;
	DlaInfo(int dummy) {
		super(dummy);
	}
}
