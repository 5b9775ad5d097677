package unnamed;

class Locked extends Collision {
	boolean clamped;

	Locked(int dummy) {
		super(dummy);
	}
}
