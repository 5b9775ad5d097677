package unnamed;

class DrawHelper {
	boolean rotatable;
	DrawHelper(int dummy) {
	}
}
