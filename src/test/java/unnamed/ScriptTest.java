package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;

class ScriptTest {

	// A script as Spawner.decode reads it: the locals, then the instructions as {opcode, operand} pairs, a
	// string operand standing in place of the int for PUSH_STRING.
	private static byte[] script(int intLocals, int intArgs, Object... code) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(2);
		for (int value : new int[] {intLocals, 1, intArgs, 0}) {
			out.write(value >> 8);
			out.write(value);
		}
		out.write(1);
		out.write(0);
		out.write(code.length / 2);
		for (int i = 0; i < code.length; i += 2) {
			out.write((Integer) code[i] >> 8);
			out.write((Integer) code[i]);
			if (code[i + 1] instanceof String) {
				out.writeBytes(((String) code[i + 1]).getBytes());
				out.write(0);
			} else {
				int v = (Integer) code[i + 1];
				out.writeBytes(new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
			}
		}
		out.write(0);
		return out.toByteArray();
	}

	// Stores the scripts as files 0, 1, ... of group 3, so that their ids are 3 << 16 | file.
	private static void store(byte[]... scripts) {
		ResourceLoader archive = new Holder(-122);
		archive.files = new byte[4][][];
		archive.files[3] = scripts;
		Spawner.archive = archive;
		Spawner.scripts = ResourceLoader2.createPool(new Holder(-122), 64);
	}

	private static int[] ints(CacheBase frame) {
		int top = ((Cursor3) ((Cursor2) frame).cursor).position * -674876459;
		return java.util.Arrays.copyOf((int[]) ((Container) frame).intStack, top);
	}

	private static Object[] strings(CacheBase frame) {
		int top = ((IntFrame) ((Cursor2) frame).cursor).stackPointer * 815710943;
		return java.util.Arrays.copyOf((Object[]) ((ArrayFrame) frame).content, top);
	}

	// A stored script, found by its id, keeps a constant in a local, finds a string in another (StackOps'
	// indexOf), compares (ScriptHandlers.conditionalJump jumps when the first is at least the second), calls a
	// second script by id (BenchRenderer.popValue) that doubles its argument, and returns before its last step.
	@Test
	void storedScriptRunsAndCallsAnother() {
		int second = 3 << 16 | 1;
		store(script(1, 0,
				ScriptRunner.PUSH_INT, 21,
				ScriptRunner.STORE_INT, 0,
				ScriptRunner.PUSH_STRING, "a<b>c",
				ScriptRunner.PUSH_STRING, "c",
				ScriptRunner.PUSH_INT, 0,
				23, 0,
				ScriptRunner.PUSH_INT, 4,
				20, 2,
				ScriptRunner.PUSH_INT, 99,
				ScriptRunner.PUSH_INT, 98,
				ScriptRunner.LOAD_INT, 0,
				ScriptRunner.PUSH_INT, second,
				14, 0,
				ScriptRunner.PUSH_INT, 3,
				ScriptRunner.PUSH_INT, 5,
				20, 1,
				ScriptRunner.RETURN, 0,
				ScriptRunner.PUSH_INT, 97),
			script(1, 1,
				ScriptRunner.LOAD_INT, 0,
				ScriptRunner.LOAD_INT, 0));
		CacheBase frame = new Holder(-122);
		ScriptRunner.run(Spawner.lookup(78, 3 << 16), null, (byte) 0, frame);
		assertArrayEquals(new int[] {21, 21}, ints(frame));
		assertArrayEquals(new Object[0], strings(frame));
	}

	// An instruction that the table lacks, and a pop from an empty stack, fail through ErrorWrapper.wrap.
	@Test
	void unknownInstructionAndEmptyPopFail() {
		store(script(1, 0, 999, 0), script(1, 0, 14, 0));
		CacheBase frame = new Holder(-122);
		RuntimeException unknown = assertThrows(RuntimeException.class,
				() -> ScriptRunner.run(Spawner.lookup(78, 3 << 16), null, (byte) 0, frame));
		assertTrue(unknown.getCause() instanceof IllegalStateException);
		RuntimeException empty = assertThrows(RuntimeException.class,
				() -> ScriptRunner.run(Spawner.lookup(78, 3 << 16 | 1), null, (byte) 0, new Holder(-122)));
		assertTrue(empty.getCause().getCause() instanceof ArrayIndexOutOfBoundsException);
	}
}
