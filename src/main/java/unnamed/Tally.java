package unnamed;

final class Tally {
	static int value;
}
