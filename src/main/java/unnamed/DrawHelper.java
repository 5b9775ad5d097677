package unnamed;

class DrawHelper extends Flagged {
	boolean rotatable;
	DrawHelper(int dummy) {
		super(dummy);
	}
}
