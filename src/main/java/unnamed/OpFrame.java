package unnamed;

/** A call's record: what a frame runs when it calls another script, restored when the call returns. */
final class OpFrame {
	/**
	 * The operands are kept by reference, so what the called script does to that object stays
	 * after restore.
	 */
	final Object operands;
	final int pointer;

	OpFrame(CacheBase frame) {
		this.operands = ((ScriptProgram) frame).operands;
		this.pointer = ((ScriptFrame) ((Cursor2) frame).cursor).pointer;
	}

	final void restore(CacheBase frame) {
		((ScriptProgram) frame).operands = operands;
		((ScriptFrame) ((Cursor2) frame).cursor).pointer = pointer;
	}
}
