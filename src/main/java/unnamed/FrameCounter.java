package unnamed;

/** The frame count that GameState.resetState reads when it fills the layers. */
final class FrameCounter {
	static int value;
}
