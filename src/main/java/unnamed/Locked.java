package unnamed;

class Locked extends LinkedEntity {
	boolean locked;
	Locked(int dummy) {
		super(dummy);
	}
}
