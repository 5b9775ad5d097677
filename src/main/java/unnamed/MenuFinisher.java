package unnamed;

final class MenuFinisher {

	// Called when a target stands in for the pointer over the map. Nothing shows what it finishes; it does nothing.
	static final void finish(byte dummy) {
	}
}
