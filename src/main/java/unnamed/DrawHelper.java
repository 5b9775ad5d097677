package unnamed;

class DrawHelper {
	boolean rotatable;
	boolean enabled;
	DrawHelper(int dummy) {
	}
}
