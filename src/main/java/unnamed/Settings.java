package unnamed;

class Settings extends InputPosition {
	int guard;
	Settings(int dummy) {
		super(dummy);
	}
}
