package unnamed;

// A target that a frame buffer or render target draws into: a texture level, a renderbuffer or a
// surface; a depth surface has its size, and invoke frees it.
interface DrawOptions extends Listener {
	void invoke();
}
