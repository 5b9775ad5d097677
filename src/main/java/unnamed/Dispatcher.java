package unnamed;

/**
 * The table is a static array that stays null until some code assigns it.
 */
final class Dispatcher {
	// The values ScriptInterpreter.loadIndexedValue looks up; nothing shows what fills them.
	static int[] table;

	// ErrorText.processEntry hands a spawned entry and its group's entries on; nothing shows what handles them.
	static final void dispatch(CacheBase target, CacheBase state, Object entries, boolean flag) {
	}

	// CallTracker.executeCall dispatches a resolved task with a value; nothing shows what a task does.
	// ClipBounds.pulse hands a frame's next node on with a state; nothing shows what is done with it.
	static final void dispatch(CacheBase frame, int state, CacheBase node, CacheBase entity) {
	}

	// ScriptOps.dispatchOp hands a node on with a group; nothing shows what is done with it.
	static final void dispatch(CacheBase node, boolean flag, int group, byte guard) {
	}

	/**
	 * This is the only five-argument overload, so the argument count alone selects it.
	 */
	static final void dispatch(TaskBase task, boolean flag, int value, int guard, CacheBase node) {
	}
}
