/*
 * Extends LinkedFrame with a String text; the constructor passes its argument up.
 */
package unnamed;

class TextComponent extends LinkedFrame {
	String text;
	TextComponent(int dummy) {
		super(dummy);
	}
}
