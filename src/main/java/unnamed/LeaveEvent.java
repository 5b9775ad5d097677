package unnamed;

// The id of the event posted when the pointer leaves a map marker. Nothing shows its value.
final class LeaveEvent {
	static int id;
}
