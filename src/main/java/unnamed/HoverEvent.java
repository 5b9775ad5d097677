package unnamed;

// The id of the event posted while the pointer is over a map marker. Nothing shows its value.
final class HoverEvent {
	static int id;
}
