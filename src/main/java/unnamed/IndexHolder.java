package unnamed;

// View: the flags of a world map marker's state.
class IndexHolder extends Tally {
	Object flags;
	IndexHolder(int dummy) {
		super(dummy);
	}
}
