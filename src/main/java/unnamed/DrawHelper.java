package unnamed;

class DrawHelper {
	DrawHelper(int dummy) {
	}
}
