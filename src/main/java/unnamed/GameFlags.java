package unnamed;

final class GameFlags {
	static boolean enabled;
}
