package unnamed;

class ScriptProgram extends ScriptFrame {
	/**
	 * One int per instruction, indexed like opcodes; stringOperands is indexed the same way and
	 * read by PUSH_STRING only.
	 */
	Object operands;
	// A script's instructions, its string constants and its locals; the int operands are operands.
	Object opcodes;
	Object stringOperands;
	int intLocals;
	int stringLocals;
	int intArgs;
	int stringArgs;
	ScriptProgram(int dummy) {
		super(dummy);
	}
}
