package unnamed;

class Holder extends Registry3 {
	Object pool;
	Config state;
	Object inUse16;
	Object handles;
	Holder(int dummy) {
		super(dummy);
	}
}
