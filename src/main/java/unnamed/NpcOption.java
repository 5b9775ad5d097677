package unnamed;

/** The menu option that the walk-to action on npc dispatches. */
final class NpcOption {
	static int option;
}
