package unnamed;

/** The client's cycle count, stored multiplied. */
final class ClientGlobals {
	static int cycle;
}
