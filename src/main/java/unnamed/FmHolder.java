/*
 * Adds two untyped fields to Flags; the constructor passes its int on.
 */
package unnamed;

class FmHolder extends Flags {
	Object cumulative;
	Object flags;
	FmHolder(int dummy) {
		super(dummy);
	}
}
