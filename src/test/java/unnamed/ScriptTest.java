package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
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
			// Each value goes out as two bytes, high byte first. write keeps only the low eight
			// bits of its argument, so values past 65535 lose their top bits.
			out.write(value >> 8);
			out.write(value);
		}
		out.write(1);
		out.write(0);
		// The count takes one byte, so more than 255 instructions would be miscounted. code must
		// hold whole pairs, or code[i + 1] runs past its end.
		out.write(code.length / 2);
		for (int i = 0; i < code.length; i += 2) {
			// Opcodes take two bytes, high byte first, so 999 still fits.
			out.write((Integer) code[i] >> 8);
			out.write((Integer) code[i]);
			if (code[i + 1] instanceof String) {
				// The string ends at the first zero byte, so it must not hold a NUL. getBytes uses
				// the platform's default charset.
				out.writeBytes(((String) code[i + 1]).getBytes());
				out.write(0);
			} else {
				int v = (Integer) code[i + 1];
				// Int operands take four bytes, high byte first.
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
		// A new pool on every store, so each test looks its scripts up afresh.
		Spawner.scripts = ResourceLoader2.createPool(new Holder(-122), 64);
	}

	private static int[] ints(CacheBase frame) {
		// The frame is read through several of its types. The stored pointer times this constant
		// gives the count of live entries, and copying to that count leaves out slots above the
		// top.
		int top = ((Cursor3) ((Cursor2) frame).cursor).position * -674876459;
		return java.util.Arrays.copyOf((int[]) ((Container) frame).intStack, top);
	}

	private static Object[] strings(CacheBase frame) {
		int top = ((IntFrame) ((Cursor2) frame).cursor).stackPointer * 815710943;
		return java.util.Arrays.copyOf((Object[]) ((ArrayFrame) frame).content, top);
	}

	// A stored script, found by its id, keeps a constant in a local, strips a string's tags (Scripts.stripTags)
	// and finds a string in it (StackOps' indexOf), compares (ScriptHandlers.conditionalJump jumps when the first
	// is at least the second), calls a second script by id (BenchRenderer.popValue) that hands its argument to a
	// third (InstructionDispatcher.dispatchCall) that pushes it twice, and returns before its last step.
	@Test
	void storedScriptRunsAndCallsOthers() {
		// File 1 of group 3: 3 << 16 | 1 = 196609.
		int second = 3 << 16 | 1;
		// Walk-through: 'c' is at 1 in the stripped "ac", and 1 is at least 1, so the jump of 2
		// skips the pushes of 99 and 98. The two 21s come from the third script loading its one
		// argument twice. 3 is less than 5, so the last jump falls through to RETURN, and 97 is
		// never pushed.
		store(script(1, 0,
				ScriptRunner.PUSH_INT, 21,
				ScriptRunner.STORE_INT, 0,
				ScriptRunner.PUSH_STRING, "a<b>c",
				46, 0,
				ScriptRunner.PUSH_STRING, "c",
				ScriptRunner.PUSH_INT, 0,
				23, 0,
				ScriptRunner.PUSH_INT, 1,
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
				ScriptRunner.PUSH_INT, 3 << 16 | 2,
				25, 0),
			script(1, 1,
				ScriptRunner.LOAD_INT, 0,
				ScriptRunner.LOAD_INT, 0));
		CacheBase frame = new Holder(-122);
		ScriptRunner.run(Spawner.lookup(78, 3 << 16), null, (byte) 0, frame);
		assertArrayEquals(new int[] {21, 21}, ints(frame));
		// Both strings were popped by the indexOf, so nothing is left on the object stack.
		assertArrayEquals(new Object[0], strings(frame));
	}

	// A definition without instructions: 3 its entry's value, 4 its definition's code and stack id, 5 its value.
	private static byte[] definition(int entryValue, int code, int stackId, int value) {
		// ByteBuffer writes ints high byte first. 19 bytes are written, and the copy to 22 leaves
		// three zero bytes after them.
		java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(24);
		out.put((byte) 3).putInt(entryValue).put((byte) 4).putInt(code).putInt(stackId).put((byte) 5).putInt(value);
		return java.util.Arrays.copyOf(out.array(), 22);
	}

	// The operations that look a definition up by the id they pop find the stored one: ArrayCopyOps pushes its
	// stack id (0 when its code is -1), OpcodeInterpreter.readPooledRef its entry's value, NodeStack.pushValue
	// its value, PacketDispatch.processUpdate the definition itself on the object stack; FrameOps.loadRecord links
	// the frame to it.
	@Test
	void lookupOperationsFindTheStoredDefinition() {
		int first = 3 << 16 | 1;
		int second = 3 << 16 | 2;
		store(script(1, 0,
				ScriptRunner.PUSH_INT, first,
				26, 0,
				ScriptRunner.PUSH_INT, second,
				26, 0,
				ScriptRunner.PUSH_INT, first,
				11, 0,
				ScriptRunner.PUSH_INT, first,
				31, 0,
				ScriptRunner.PUSH_INT, second,
				17, 0,
				ScriptRunner.PUSH_INT, first,
				57, 0),
			definition(-5, 8, 40, 77),
			definition(0, -1, 41, 0));
		CacheBase frame = new Holder(-122);
		ScriptRunner.run(Spawner.lookup(78, 3 << 16), null, (byte) 0, frame);
		// 40 is the first's stack id, and the second's code of -1 gives 0. Then come -5 and 77
		// from the first definition.
		assertArrayEquals(new int[] {40, 0, -5, 77}, ints(frame));
		assertArrayEquals(new Object[] {Spawner.lookup(78, second)}, strings(frame));
		assertSame(Spawner.lookup(78, first), ((EntityHolder) frame).value);
	}

	// OpcodeInterpreter.resolveHandle finds the definition with the first key in the lookup store (Lookup.find)
	// and its entry with the second (Resolver.resolve), and pushes the key that entry carries.
	@Test
	void resolveHandleFindsTheEntryInTheLookupStore() {
		CacheBase entry = new Holder(-122);
		Counter2 carried = new Cursor2(-20);
		// The key field is kept scaled by this constant, and the script must push back the plain
		// 66.
		carried.key = 66 * 123584833;
		entry.entry = carried;
		CacheBase definition = CacheTables.createTable(new Holder(-122), 8);
		CacheTables.addEntry(definition, new TableEntry(entry), 9);
		Texture.defaultFlags = CacheTables.createTable(new Holder(-122), 8);
		CacheTables.addEntry(Texture.defaultFlags, new TableEntry(definition), 5);
		// 5 picks the definition in the lookup store, and 9 picks its entry.
		store(script(1, 0, ScriptRunner.PUSH_INT, 5, ScriptRunner.PUSH_INT, 9, 10, 0));
		CacheBase frame = new Holder(-122);
		ScriptRunner.run(Spawner.lookup(78, 3 << 16), null, (byte) 0, frame);
		assertArrayEquals(new int[] {66}, ints(frame));
	}

	// ContextState.computeLayout turns a packed tile (x << 14 | y) into the camera focus: the tile less the scene
	// region's base, clamped to the scene's size, times 512; -1 leaves the focus unset (-1).
	@Test
	void computeLayoutFocusesOnTheTileInTheScene() {
		LayerHolder scene = (LayerHolder) Info.defaultType;
		Cursor2 region = new Cursor2(-20);
		Cursor2 base = new Cursor2(-20);
		((Stats) base).baseX = 100 * -774395083;
		((Config) base).baseY = 200 * -856083439;
		region.cursor = base;
		scene.region = region;
		scene.width = 104;
		scene.height = 104;
		// Tile x 110, y 150: 110 << 14 | 150 = 1802390. Less the base (100, 200) this gives 10 and
		// -50. -50 clamps to 0, so the focus is 10 * 512 = 5120 and 0.
		store(script(1, 0, ScriptRunner.PUSH_INT, 110 << 14 | 150, 13, 0),
			script(1, 0, ScriptRunner.PUSH_INT, -1, 13, 0));
		ScriptRunner.run(Spawner.lookup(78, 3 << 16), null, (byte) 0, new Holder(-122));
		// The focus fields are kept scaled, and the constant gives back the plain value.
		assertEquals(10 << 9, FocusX.value * -1838729847);
		assertEquals(0, FocusZ.value * -130052001);
		ScriptRunner.run(Spawner.lookup(78, 3 << 16 | 1), null, (byte) 0, new Holder(-122));
		assertEquals(-1, FocusX.value * -1838729847);
		assertEquals(-1, FocusZ.value * -130052001);
	}

	// Operations that reach the frame's stacks under other names meet the engine's: RuntimeFlags pushes the
	// default preference (true), ClipBounds.setFlag 1, ScriptUtil.storeString the label of an entry it does not
	// find ("").
	@Test
	void operationsMeetOnTheFramesStacks() {
		// The 5 is popped by opcode 42, which finds no entry under it and pushes "". The two 1s
		// come from 41 and 53.
		store(script(1, 0, 41, 0, 53, 0, ScriptRunner.PUSH_INT, 5, 42, 0, ScriptRunner.PUSH_STRING, "x"));
		CacheBase frame = new Holder(-122);
		ScriptRunner.run(Spawner.lookup(78, 3 << 16), null, (byte) 0, frame);
		assertArrayEquals(new int[] {1, 1}, ints(frame));
		assertArrayEquals(new Object[] {"", "x"}, strings(frame));
	}

	// An instruction that the table lacks, and a pop from an empty stack, fail through ErrorWrapper.wrap.
	@Test
	void unknownInstructionAndEmptyPopFail() {
		// 999 is no opcode. Opcode 14 pops a script id from an empty int stack.
		store(script(1, 0, 999, 0), script(1, 0, 14, 0));
		CacheBase frame = new Holder(-122);
		RuntimeException unknown = assertThrows(RuntimeException.class,
				() -> ScriptRunner.run(Spawner.lookup(78, 3 << 16), null, (byte) 0, frame));
		assertTrue(unknown.getCause() instanceof IllegalStateException);
		RuntimeException empty = assertThrows(RuntimeException.class,
				() -> ScriptRunner.run(Spawner.lookup(78, 3 << 16 | 1), null, (byte) 0, new Holder(-122)));
		// The pop failure sits one wrap deeper than the unknown-opcode failure.
		assertTrue(empty.getCause().getCause() instanceof ArrayIndexOutOfBoundsException);
	}
}
