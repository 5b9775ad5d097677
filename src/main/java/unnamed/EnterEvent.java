package unnamed;

// The id of the event posted when the pointer enters a map marker. Nothing shows its value.
final class EnterEvent {
	static int id;
}
