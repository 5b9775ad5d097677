package unnamed;

// The model type that ModelBuilder sets on a node's payload.
class TypeHolder extends CacheBase {
	/**
	 * A byte, so the type runs from -128 to 127.
	 */
	byte type;

	TypeHolder(int dummy) {
		super(dummy);
	}
}
