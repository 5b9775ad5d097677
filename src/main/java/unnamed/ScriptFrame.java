/*
 * An IntStack with pointer, from which ScriptRunner.run derives each instruction position and
 * which it resets to 0 before a run.
 */
package unnamed;

class ScriptFrame extends IntStack {
	int pointer;
	ScriptFrame(int dummy) {
		super(dummy);
	}
}
