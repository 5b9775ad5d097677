package unnamed;

// A texture that a toolkit draws into as well: findByIndex gives its level as a frame buffer attachment.
interface IndexedLookup extends RenderTarget {

	Callback findByIndex(int level);
}
