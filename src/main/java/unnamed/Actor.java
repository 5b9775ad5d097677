package unnamed;

class Actor extends CacheBase {
	Object state;
	Actor(int dummy) {
		super(dummy);
	}
}
