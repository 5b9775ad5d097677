package unnamed;

// The OpenGL toolkit: it joins with its part.
abstract class Context extends Context2 {

	// The lookup store that OpcodeInterpreter.resolveHandleAlt hands to Lookup.find.
	static CacheBase mode;

	Context(int dummy) {
		super(dummy);
	}
}
