package unnamed;

class Settings extends InputPosition {
	int setting;
	int guard;
	Settings(int dummy) {
		super(dummy);
	}
}
