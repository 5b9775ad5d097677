/*
 * A ScriptProgram subtype that adds no members and passes its constructor argument to
 * ScriptProgram's constructor.
 */
package unnamed;

class ScriptStack extends ScriptProgram {
	ScriptStack(int dummy) {
		super(dummy);
	}
}
