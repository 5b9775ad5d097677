package unnamed;

// A texture that a toolkit draws into as well: findByIndex gives its level as a frame buffer attachment.
interface IndexedLookup extends RenderTarget {

	Callback findByIndex(int level);

	// What RenderQueue resets in the texture that the frame was drawn into, before its passes read it,
	// is not shown: nothing.
	default void reset() {
	}
}
