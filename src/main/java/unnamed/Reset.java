package unnamed;

final class Reset {
	// Readies a new emitter after Setup.init; what else it clears, nothing shows.
	static final void prepare(int dummy, Spawn spawn) {
	}
}
