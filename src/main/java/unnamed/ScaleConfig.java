package unnamed;

// The factor that StateUpdater.storeScaledValue scales a script's value by. Nothing shows its value.
final class ScaleConfig {
	static int factor;
}
