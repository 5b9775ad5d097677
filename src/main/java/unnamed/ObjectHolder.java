package unnamed;

class ObjectHolder extends CacheContainer {
	Object current;
	ObjectHolder(int dummy) {
		super(dummy);
	}
}
