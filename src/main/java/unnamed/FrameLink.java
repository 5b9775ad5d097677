package unnamed;

/** The link that NodeLinker.linkNodes hangs on a node: it leads back to the node that it was made for. */
class FrameLink extends ModCounted {
	FrameLink(CacheBase node) {
		super(0);
		this.link = node;
	}
}
