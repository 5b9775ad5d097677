package unnamed;

/**
 * Holds what ValueDecoder.decode reads for opcode 1: an Integer, or the text itself.
 */
class UpdateTarget extends TableSet {
	Object value;
	UpdateTarget(int dummy) {
		super(dummy);
	}
}
