package unnamed;

class Actor extends SpriteRef {
	Object state;
	Actor(int dummy) {
		super(dummy);
	}
}
