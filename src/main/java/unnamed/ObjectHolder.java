/*
 * Passes its dummy up to StateConfig and adds nothing of its own.
 */
package unnamed;

class ObjectHolder extends StateConfig {
	ObjectHolder(int dummy) {
		super(dummy);
	}
}
