package unnamed;

class OwnedObject extends Locked {
	Object owner;
	OwnedObject(int dummy) {
		super(dummy);
	}
}
