package unnamed;

class Holder extends Registry3 {
	Object target;
	Object tails;
	Object pool;
	Config state;
	Object inUse16;
	Object handles;
	Holder(int dummy) {
		super(dummy);
	}
}
