package unnamed;

final class Strings {
	static Object[] values;
}
