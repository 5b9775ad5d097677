package unnamed;

final class Iteration {

	// Sets frame up as a cursor over the list (NodeList.insertAfter) and puts an Iterator on it in content.
	static final CacheBase begin(CacheBase frame, Object list) {
		((Cursor2) frame).content = new CacheIterator(NodeList.insertAfter(frame, (CacheBase) list));
		// The same frame comes back, now holding the iterator.
		return frame;
	}
}
