package unnamed;

class ResourceRef extends NodeCursor {
	Object target;
	Object perm;
	ResourceRef(int dummy) {
		super(dummy);
	}
}
