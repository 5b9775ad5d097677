package unnamed;

// A countdown that StateUpdater runs down once per 100 ticks (CountdownState).
final class Zoom {
	static int remaining;
}
