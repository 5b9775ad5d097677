package unnamed;

/** The menu action that the walk-to actions choose: the target's node, the actor's index, the option and key. */
final class ActionDispatcher {
	static CacheBase target;
	static int index;
	static int option;
	static int key;

	/**
	 * check and flag are not read. Each call overwrites the last, so only the latest action is
	 * kept.
	 */
	static final void dispatch(int check, boolean flag, CacheBase target, int index, int option, int key) {
		ActionDispatcher.target = target;
		ActionDispatcher.index = index;
		ActionDispatcher.option = option;
		ActionDispatcher.key = key;
	}
}
