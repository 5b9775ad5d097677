package unnamed;

/**
 * The script engine: runs a script on a frame. The frame holds the int and the object (string) stack that the
 * operations pop from and push to, and a cursor with the stacks' pointers and the position of the instruction
 * that runs; the frame also holds the running script's int operands. Each instruction is one number of the
 * table in run's switch, whose operations are the program's own; the loop holds the plain steps itself.
 */
final class ScriptRunner {
	/**
	 * Opcodes 0 to 7 are run by the loop itself, the rest by handlers; a number with no case
	 * throws.
	 */
	static final int PUSH_INT = 0;
	static final int PUSH_STRING = 1;
	static final int LOAD_INT = 2;
	static final int STORE_INT = 3;
	static final int LOAD_STRING = 4;
	static final int STORE_STRING = 5;
	static final int JUMP = 6;
	static final int RETURN = 7;

	/**
	 * Each new frame gets int and object stacks of this many entries; a deeper push throws, and
	 * run wraps that with the opcode.
	 */
	static final int STACK_SIZE = 1000;

	/**
	 * Runs the script on the frame (state): its arguments are popped into its first locals, its results stay on
	 * the stacks. A frame that has no stacks yet is given them. A call from a running script saves the caller's
	 * operands and position in an op frame and restores them when the called script ends.
	 */
	static final void run(CacheBase script, CacheBase entry, byte check, GameObject state) {
		CacheBase frame = (CacheBase) state;
		int opcode = -1;
		try {
			// Stacks are attached once per frame, so a frame that has them keeps their contents
			// across runs.
			if (((Container) frame).intStack == null) {
				attach(frame);
			}
			// Must come before operands and pointer are overwritten below, or the calling script's
			// state is lost.
			OpFrame caller = InstructionDispatcher.createFrame(-82, frame);
			ScriptProgram program = (ScriptProgram) script;
			int[] opcodes = (int[]) program.opcodes;
			int[] operands = (int[]) program.operands;
			Object[] strings = (Object[]) program.stringOperands;
			int[] ints = (int[]) ((Container) frame).intStack;
			Object[] objects = (Object[]) ((ArrayFrame) frame).content;
			CacheBase cursor = (CacheBase) ((Cursor2) frame).cursor;
			// Locals are fresh on every run; arguments fill the first intArgs and stringArgs
			// slots, the rest start at 0 and null.
			int[] intLocals = new int[program.intLocals];
			Object[] stringLocals = new Object[program.stringLocals];
			// Arguments are popped last first, so argument 0 lies deepest: pushing 5 then 7 gives
			// intLocals[0] = 5 and intLocals[1] = 7.
			for (int i = program.intArgs - 1; i >= 0; i--) {
				intLocals[i] = ints[-674876459 * (((Cursor3) cursor).position -= -301240963)];
			}
			for (int i = program.stringArgs - 1; i >= 0; i--) {
				stringLocals[i] = objects[(((IntFrame) cursor).stackPointer -= 364214559) * 815710943];
			}
			((ScriptProgram) frame).operands = operands;
			((ScriptFrame) cursor).pointer = 0;
			// JUMP adds operand steps to pointer and the loop then adds one more, so a jump of 0
			// goes on to the next instruction and a negative one goes back.
			run: for (int pos; (pos = ((ScriptFrame) cursor).pointer * 310146761) < opcodes.length; ((ScriptFrame) cursor).pointer += -640973959) {
				// operands must be at least as long as opcodes; every instruction reads its own
				// entry, used or not.
				opcode = opcodes[pos];
				int operand = operands[pos];
				switch (opcode) {
				case PUSH_INT:
					// A push moves position one way and a pop the other; the slot written is the
					// new top minus one.
					ints[-674876459 * (((Cursor3) cursor).position -= 301240963) - 1] = operand;
					break;
				case PUSH_STRING:
					// String operands are taken by instruction position, not by operand.
					objects[(((IntFrame) cursor).stackPointer += 364214559) * 815710943 - 1] = strings[pos];
					break;
				case LOAD_INT:
					// operand is a local index; one outside intLocals throws and is reported with
					// this opcode.
					ints[-674876459 * (((Cursor3) cursor).position -= 301240963) - 1] = intLocals[operand];
					break;
				case STORE_INT:
					intLocals[operand] = ints[-674876459 * (((Cursor3) cursor).position -= -301240963)];
					break;
				case LOAD_STRING:
					objects[(((IntFrame) cursor).stackPointer += 364214559) * 815710943 - 1] = stringLocals[operand];
					break;
				case STORE_STRING:
					stringLocals[operand] = objects[(((IntFrame) cursor).stackPointer -= 364214559) * 815710943];
					break;
				case JUMP:
					((ScriptFrame) cursor).pointer += operand * -640973959;
					break;
				case RETURN:
					// Leaves the loop early; the caller is still restored below, as at the natural
					// end.
					break run;
				// Handlers get only the frame: the stacks, the cursor and operands, never this
				// run's locals.
				case 10:
					OpcodeInterpreter.resolveHandle(-602481926, frame);
					break;
				case 11:
					OpcodeInterpreter.readPooledRef(frame, -301240963);
					break;
				case 12:
					OpcodeInterpreter.pushFlag(true, frame);
					break;
				case 13:
					ContextState.computeLayout((byte) -1, frame);
					break;
				case 14:
					BenchRenderer.popValue(-301240963, (GameObject) frame);
					break;
				case 15:
					StreamDecoder.pushTableString(frame, 125);
					break;
				case 16:
					ImageLoader.processEntry((byte) -51, frame);
					break;
				case 17:
					PacketDispatch.processUpdate(125, frame);
					break;
				case 18:
					ResourceLookup.writeSample(frame, -27374);
					break;
				case 20:
					ScriptHandlers.conditionalJump(-602481926, frame);
					break;
				case 21:
					ScriptHandlers.pushArrayLength(true, frame);
					break;
				case 22:
					ScriptHandlers.storeField(364214559, frame);
					break;
				case 23:
					StackOps.execIndexOf((byte) 120, frame);
					break;
				case 24:
					InstructionDispatcher.executeOp(-13392, frame);
					break;
				case 25:
					InstructionDispatcher.dispatchCall(60, frame);
					break;
				case 26:
					ArrayCopyOps.copyArrayElement(54, frame);
					break;
				case 27:
					IntFieldOps.storeFieldValue((byte) -94, frame);
					break;
				case 28:
					IntFieldOps.storeRotation((byte) -94, frame);
					break;
				case 29:
					NodeStack.storeSlot(frame, (byte) 59);
					break;
				case 30:
					NodeStack.storeSlotFromConst(frame, (byte) 59);
					break;
				case 31:
					NodeStack.pushValue(frame, 14473);
					break;
				case 32:
					StringTableDispatcher.dispatch(frame, false);
					break;
				case 33:
					ScriptHelpers.storeHasKey(frame, (byte) -11);
					break;
				case 34:
					StateUpdater2.storeLength(frame, -510839205);
					break;
				case 35:
					StateUpdater2.storeGlobal((byte) -112, frame);
					break;
				case 36:
					StateUpdater2.refreshState(frame, (byte) 0);
					break;
				case 37:
					StringTable.loadIntoSlot((byte) 113, frame);
					break;
				case 38:
					CallTracker.executeCall(-105, frame);
					break;
				case 39:
					ScriptOps3.loadFlag(false, frame);
					break;
				case 40:
					ScriptOps3.readFlag(false, frame);
					break;
				case 41:
					RuntimeFlags.applyFlag(false, frame);
					break;
				case 42:
					ScriptUtil.storeString(-1, frame);
					break;
				case 43:
					EntityRenderer.fillRowPrimary(frame, (byte) 105);
					break;
				case 44:
					EntityRenderer.fillRowSecondary(frame, (byte) 105);
					break;
				case 45:
					EntityRenderer.fillRowTertiary(frame, (byte) 105);
					break;
				case 46:
					Scripts.stripTags((byte) 0, frame);
					break;
				case 47:
					Scripts.stripTagsAlt((byte) 0, frame);
					break;
				case 48:
					ScriptInterpreter.loadIndexedValue(frame, -674876459);
					break;
				case 49:
					ScriptInterpreter.loadStaticValue(frame, -674876459);
					break;
				case 50:
					ScriptInterpreter.invokeNative((byte) -44, frame);
					break;
				case 51:
					ScriptInterpreter.invokeNativeChecked((byte) -44, frame);
					break;
				case 52:
					ClipBounds.emitValue(73, frame);
					break;
				case 53:
					ClipBounds.setFlag(true, frame);
					break;
				case 54:
					ClipBounds.setFlagAlt(true, frame);
					break;
				case 55:
					FrameOps.processIndex(88, frame);
					break;
				case 56:
					FrameOps.processIndexAlt(88, frame);
					break;
				case 57:
					FrameOps.loadRecord(frame, true);
					break;
				case 58:
					ScriptOps.pushString(-64, frame);
					break;
				case 100:
					ScriptOps2.execute(frame, (byte) 100);
					break;
				default:
					// An opcode with no case, among them 8, 9, 19 and 59 to 99, stops the run
					// here.
					throw new IllegalStateException();
				}
			}
			// Reached only on a finished run; an exception leaves the frame holding this script's
			// operands and pointer.
			caller.restore(frame);
		} catch (RuntimeException e) {
			// Every runtime failure leaves wrapped with the running opcode, -1 when it failed
			// before the first instruction.
			throw ErrorWrapper.wrap(e, "" + opcode);
		}
	}

	// A frame keeps its stacks and its cursor under each name that the operations reach them by.
	private static void attach(CacheBase frame) {
		// One int array and one object array serve every alias, so a push through one name is seen
		// through all.
		int[] ints = new int[STACK_SIZE];
		Object[] objects = new Object[STACK_SIZE];
		CacheBase cursor = new Cursor2(-20);
		frame.stack = ints;
		((Container) frame).intStack = ints;
		((Container) frame).stack = ints;
		((Container) frame).values = ints;
		((Container) frame).payload = ints;
		((IntFrame) frame).intSlots = ints;
		((IntStack) frame).values = ints;
		((Container) frame).items = ints;
		((ArrayFrame) frame).content = objects;
		((ArrayFrame) frame).objectSlots = objects;
		// context and each cursor name below hold the same Cursor2, the one run reads its pointers
		// from.
		frame.context = cursor;
		((Cursor2) frame).cursor = cursor;
		((Cursor2) frame).state = cursor;
		((Cursor2) frame).value = cursor;
		((Cursor2) frame).key = cursor;
		((Actor) frame).state = cursor;
	}
}
