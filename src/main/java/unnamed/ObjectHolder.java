package unnamed;

class ObjectHolder extends Registry {
	Object current;
	ObjectHolder(int dummy) {
		super(dummy);
	}
}
