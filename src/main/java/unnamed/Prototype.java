package unnamed;

// The node that GameStateUpdater makes its targets from.
class Prototype extends Node {
	Prototype(int dummy) {
		super(dummy);
	}
}
