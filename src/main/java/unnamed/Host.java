package unnamed;

// The native toolkit as its render targets see it: the target it draws into, and the native ids it links.
abstract class Host extends Canvas {
	Host(int dummy) {
		super(dummy);
	}

	abstract Object lookup(int check);

	abstract void link(long colourId, long depthId);
}
