/*
 * A Registry subclass that adds no fields; the constructor only passes its argument up.
 */
package unnamed;

class TextHolder extends Registry {
	TextHolder(int dummy) {
		super(dummy);
	}
}
