package unnamed;

final class FrameLink {
	CacheBase frame;

	FrameLink(CacheBase frame) {
		this.frame = frame;
	}
}
