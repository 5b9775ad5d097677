package unnamed;

// The OpenGL toolkit: it joins with its part.
abstract class Context extends Context2 {

	Context(int dummy) {
		super(dummy);
	}
}
