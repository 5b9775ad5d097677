package unnamed;

// The events that the world map posts for its markers (type, definition id, marker id), oldest first.
final class EventQueue {
	static final java.util.ArrayList<int[]> events = new java.util.ArrayList<>();

	static final void post(byte dummy, int type, int id, int marker) {
		// Nothing here removes entries; each post appends one three-int array.
		events.add(new int[] {type, id, marker});
	}
}
