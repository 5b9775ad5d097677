package unnamed;

/** The game's tick count. */
final class GameClock {
	static int now;
}
