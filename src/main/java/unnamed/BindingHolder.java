/*
 * Actor subclass adding an untyped binding field; the argument passes to Actor.
 */
package unnamed;

class BindingHolder extends Actor {
	Object binding;
	BindingHolder(int dummy) {
		super(dummy);
	}
}
