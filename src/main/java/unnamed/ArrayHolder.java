package unnamed;

// View: a marker definition's name (StateUpdater) or a looked-up object's array.
class ArrayHolder extends IndexHolder {
	Object data;
	ArrayHolder(int dummy) {
		super(dummy);
	}
}
