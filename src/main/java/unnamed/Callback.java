package unnamed;

// A target of a frame buffer's colour slot; it serves a depth slot too (FrameBuffer.setDepthAttachment).
interface Callback extends DrawOptions {
	void invoke();
}
