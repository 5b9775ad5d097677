package unnamed;

final class Natives {

	// ScriptInterpreter hands a page function's name and argument here, with whether it returns a value; outside a
	// browser there is no page to call (see netscape.javascript), and nothing shows how the call is made.
	static final void call(int id, int guard, boolean returns, String function, String argument, int flags, boolean wait) {
	}
}
