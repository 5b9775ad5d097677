package unnamed;

class FmHolder extends Flags {
	Object flags;
	FmHolder(int dummy) {
		super(dummy);
	}
}
