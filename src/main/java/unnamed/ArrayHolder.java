package unnamed;

// The particle pool's views, below the script's: an emitter's part, its definition's particle
// settings, a force field's, a volume's and the world's fields that EntityPool and Projectile reach.
class ArrayHolder extends ContextState {
	Object data;

	ArrayHolder(int dummy) {
		super(dummy);
	}
}
