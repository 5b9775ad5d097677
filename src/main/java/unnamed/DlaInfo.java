package unnamed;

class DlaInfo extends Cursor3 {
	int limit;
	DlaInfo(int dummy) {
		super(dummy);
	}
}
