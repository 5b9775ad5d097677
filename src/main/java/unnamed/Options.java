package unnamed;

final class Options {
	// Whether saved preferences can be read (RuntimeFlags.applyFlag); nothing shows what sets it.
	static boolean prefsAvailable;
}
