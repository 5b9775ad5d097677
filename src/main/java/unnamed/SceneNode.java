/*
 * Node in a transform tree linked as first child and next sibling. Each node keeps a local state
 * and derives its world state lazily by merging in the parent's world state. From that it derives
 * a cached copy with reset applied and a matrix, each with its own dirty flag. Every setter marks
 * the node dirty and invalidates all its descendants, so later getters recompute from current
 * values.
 */
package unnamed;

class SceneNode {
	
	StateSnapshot localState = new StateSnapshot();
	StateSnapshot worldState = new StateSnapshot();
	boolean worldDirty = true;
	StateSnapshot cachedWorld = new StateSnapshot();
	boolean cachedDirty = true;
	Matrix4 lightData = new Matrix4();
	SceneNode firstChild = null;
	SceneNode nextSibling = null;
	SceneNode parent = null;
	boolean lightDirty = true;
	
	final void markDirty() {
		worldDirty = true;
		cachedDirty = true;
		lightDirty = true;
		
	}
	
	/**
	 * Takes this node out of its parent's child list and hands its children over. Each child's
	 * local state is merged with this node's local state, and the whole child list is spliced in
	 * front of the parent's existing children. With no parent, the children are left parentless.
	 */
	final void detach() {
		if (parent != null) {
			SceneNode h = parent.firstChild;
			if (h == this)
				parent.firstChild = nextSibling;
			else {
				// Walks to this node's predecessor; the node must be in its parent's child list.
				while (h.nextSibling != this) 
					h = h.nextSibling;
	
				h.nextSibling = nextSibling;
			}
		}
	
		markDirty();
		if (null != firstChild) {
			// Children and their subtrees are marked stale before their local states change.
			firstChild.invalidate();
			SceneNode h = firstChild;
			do {
				h.localState.mergeFrom(localState);
				h.parent = parent;
				if (null == h.nextSibling) {
					if (parent != null) {
						h.nextSibling = parent.firstChild;
						parent.firstChild = firstChild;
					}
					break;
				}
				h = h.nextSibling;
			} while (true);
		}
	
		// This node ends up with no parent, siblings or children.
		parent = null;
		nextSibling = null;
		firstChild = null;
	}
		
	final StateSnapshot getWorldState() {
		if (worldDirty) {
			// The flag is cleared before the parent chain is walked, and recomputation climbs
			// recursively only through dirty ancestors.
			worldDirty = false;
	
			if (parent != null) {
				worldState.assignFrom(localState);
				worldState.mergeFrom(parent.getWorldState());
			} else {
				worldState.assignFrom(localState);
			}
		}

		return worldState;
	}
	
	final StateSnapshot getCachedWorld() {
		// Depends on getWorldState, so a stale world state is refreshed first.
		if (cachedDirty) {
			cachedDirty = false;
			cachedWorld.assignFrom(getWorldState());
			cachedWorld.reset();
		}

		return cachedWorld;
	}
	
	protected SceneNode() {
		new ByteBuffer2();
		new ByteBuffer2();
	}
	
	final Matrix4 getLightData() {
		if (lightDirty) {
			lightDirty = false;
			// Built from the world state, which is refreshed first if it is stale.
			lightData.setFromDualQuaternion(getWorldState());
		}

		return lightData;
	}
	
	final void addEffect(Vector2 vec) {
		localState.bounds.copyFrom(vec);
		markDirty();
		if (null != firstChild) firstChild.invalidate();
	}
	
	final void setWorldState(StateSnapshot snapshot) {
		// A child merges the given snapshot with the parent's cached world state into a new
		// StateSnapshot before applying it; a root applies the snapshot as given.
		if (parent != null) {
			StateSnapshot stream = new StateSnapshot(snapshot);
			stream.mergeFrom(parent.getCachedWorld());
			applyTransform(stream);
		}
		else {
			applyTransform(snapshot);
		}
	}
	
	final void setMaterial(Quaternion vec) {
		localState.transform.copyFrom(vec);
		markDirty();
		if (firstChild != null) firstChild.invalidate();
	}
	
	final StateSnapshot getLocalState() {
		return localState;
	}

	final void translate(float x, float y, float z) {
		localState.bounds.set(x, y, z);
		markDirty();
		if (null != firstChild) firstChild.invalidate();
	}

	/**
	 * Marks this node, its children and its following siblings dirty, recursing through each
	 * subtree.
	 */
	final void invalidate() {
		markDirty();
		if (firstChild != null) firstChild.invalidate();
		if (nextSibling != null) nextSibling.invalidate();
	}

	private final void applyTransform(StateSnapshot snapshot) {
		localState.assignFrom(snapshot);
		markDirty();
		if (firstChild != null) firstChild.invalidate();
	}
	
}
