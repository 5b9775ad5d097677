package unnamed;

// Node's parent: it sits at the bottom of the view chain, so that a node can be reached through every view.
class LinkedNodeBase extends Spawn {
	LinkedNodeBase(int dummy) {
		super(dummy);
	}
}
