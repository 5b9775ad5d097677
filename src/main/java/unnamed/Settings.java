package unnamed;

class Settings extends InputPosition {
	int flagBits;
	int setting;
	int guard;
	Settings(int dummy) {
		super(dummy);
	}
}
