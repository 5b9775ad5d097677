package unnamed;

class ActiveState extends Cursor3 {
	Object activeEntry;
	ActiveState(int dummy) {
		super(dummy);
	}
}
