package unnamed;

// A native renderer's object: ma(true) frees its native peer.
interface Drawable {
	void ma(boolean release);
}
