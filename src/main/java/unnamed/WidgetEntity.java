package unnamed;

/** A widget that ObjectStore.createWidget makes: a node, reached through every view. */
class WidgetEntity extends Node {
	WidgetEntity(int dummy) {
		super(dummy);
	}
}
