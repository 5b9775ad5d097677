package unnamed;

class MkHolder extends IdNode {
	int level;
	MkHolder(int dummy) {
		super(dummy);
	}
}
