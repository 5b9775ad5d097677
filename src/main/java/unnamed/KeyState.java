package unnamed;

final class KeyState {

	// ScriptOps.applyState sets the state only when this holds; nothing shows what it checks, so it does not hold.
	static final boolean check(int code) {
		return false;
	}
}
