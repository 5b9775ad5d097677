/*
 * Adds a changed flag, false until set, to TextComponent.
 */
package unnamed;

class ComponentState extends TextComponent {
	boolean changed;
	ComponentState(int dummy) {
		super(dummy);
	}
}
