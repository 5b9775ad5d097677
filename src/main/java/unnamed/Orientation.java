package unnamed;

class Orientation extends Tint3 {
	int blueGain;
	int angle;

	Orientation(int dummy) {
		super(dummy);
	}

	// StateHelper hands a component's hash on with a code; nothing shows what is applied.
	static final void apply(int code, int hash) {
	}
}
