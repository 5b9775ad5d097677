package unnamed;

// The particle pool's views, below the script's: an emitter's parts, its definition's particle
// settings, a force field's, a volume's and the world's fields that EntityPool and Projectile reach.
class Metrics extends ContextState {
	int weight;

	Metrics(int dummy) {
		super(dummy);
	}
}
