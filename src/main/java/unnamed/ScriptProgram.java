package unnamed;

class ScriptProgram extends ScriptFrame {
	Object operands;
	ScriptProgram(int dummy) {
		super(dummy);
	}
}
