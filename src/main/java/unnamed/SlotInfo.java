package unnamed;

final class SlotInfo {
	int hsl;
	short score;

	SlotInfo(int dummy) {
	}
}
