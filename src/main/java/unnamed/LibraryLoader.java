package unnamed;

/**
 * Loads a binding's native library by name from a class loader's reach. The bindings here (jaggl,
 * jagdx) are stand-ins in Java that need no library: there is none to load, and it counts as loaded.
 */
final class LibraryLoader {

	static boolean load(byte check, String name, ClassLoader source) {
		return true;
	}
}
