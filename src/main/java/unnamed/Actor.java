package unnamed;

class Actor extends CacheBase {
	Actor(int dummy) {
		super(dummy);
	}
}
