package unnamed;

class LinkHolder extends Layout {
	Object linked;
	LinkHolder(int dummy) {
		super(dummy);
	}
}
