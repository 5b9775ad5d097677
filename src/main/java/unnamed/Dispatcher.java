package unnamed;

final class Dispatcher {
	// The values ScriptInterpreter.loadIndexedValue looks up; nothing shows what fills them.
	static int[] table;

	// CallTracker.executeCall dispatches a resolved task with a value; nothing shows what a task does.
	static final void dispatch(TaskBase task, boolean flag, int value, int guard, CacheBase node) {
	}
}
