package unnamed;

final class SlotInfo {
	short score;

	SlotInfo(int dummy) {
	}
}
