package unnamed;

class Settings extends InputPosition {
	int relative;
	int scale;
	int guard;
	Settings(int dummy) {
		super(dummy);
	}
}
