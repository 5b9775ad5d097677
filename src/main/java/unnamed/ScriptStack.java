package unnamed;

class ScriptStack extends ScriptProgram {
	int stackSize;
	ScriptStack(int dummy) {
		super(dummy);
	}
}
