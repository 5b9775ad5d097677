package unnamed;

class ResourceRef extends NodeCursor {
	Object target;
	ResourceRef(int dummy) {
		super(dummy);
	}
}
