package unnamed;

// The OpenGL toolkit: it joins with its part.
abstract class Context extends Context2 {

	// The lookup store that OpcodeInterpreter.resolveHandleAlt hands to Lookup.find.
	static CacheBase mode;
	/** The definitions that the name search (PageLoader.collectMatches) looks through, and the names it shows. */
	static CacheBase active;
	static String[] results;
	static short[] resultIds;

	Context(int dummy) {
		super(dummy);
	}

	static final void showResults(String[] names, short[] ids, byte check) {
		results = names;
		resultIds = ids;
	}
}
