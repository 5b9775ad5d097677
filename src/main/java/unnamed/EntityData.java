package unnamed;

// View: a shader parameter's pixel registers, one per effect (ColorLookup).
class EntityData extends Cursor2 {
	Object fallbacks;

	EntityData(int dummy) {
		super(dummy);
	}
}
