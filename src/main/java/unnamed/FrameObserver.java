package unnamed;

// Told by the Direct3D toolkit when it starts a frame, after it presented the last (Context2.frameListener).
interface FrameObserver {
	void frameStarted(int check);
}
