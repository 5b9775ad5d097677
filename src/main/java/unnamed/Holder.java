package unnamed;

class Holder extends Registry3 {
	Config state;
	Holder(int dummy) {
		super(dummy);
	}
}
