package unnamed;

final class PrefKeys {
	// The key of the preference that RuntimeFlags.applyFlag reads; nothing shows it.
	static Object flagKey;
}
