package unnamed;

final class Ids {
	static boolean enabled;
}
