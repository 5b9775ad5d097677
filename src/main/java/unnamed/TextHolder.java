package unnamed;

class TextHolder extends Registry {
	Object text;
	TextHolder(int dummy) {
		super(dummy);
	}
}
