package unnamed;

// A target that a frame buffer or render target draws into (a texture level, a renderbuffer or a depth
// surface): its size; invoke frees it.
interface DrawOptions extends Listener {
	void invoke();
}
