/*
 * Holds static helpers that act on GameObjects used as script state, plus a timing benchmark.
 * runTest draws one triangle 10000 times on a fresh 100x100 canvas and returns the clock ticks
 * this took. checkState tests a flag bit, popValue pops a stack index and runs the script it
 * selects, and copyFields copies fields from an object picked out of a slot table. Every
 * RuntimeException is rethrown through ErrorWrapper.wrap with a message built from the messages
 * table and the call's arguments. That table is filled at class load by passing each entry through
 * stringToChars and then decode.
 */
package unnamed;

import java.awt.Canvas;

class BenchRenderer extends RendererBase {
	double scale;
	static int callCount;
	static int checkCount;
	static GameObject probeTarget;
	static int popCount;
	static int[] scratch;
	static int copyCount;
	static Rasterizer[] slots;
	private static final String[] messages = new String[] {
			decode(stringToChars(new StringBuilder("").reverse()
					.toString())),
			decode(stringToChars(new StringBuilder("").reverse()
					.toString())),
			decode(stringToChars(new StringBuilder("").reverse()
					.toString())),
			decode(stringToChars(new StringBuilder("").reverse()
					.toString())),
			decode(stringToChars(new StringBuilder("").reverse()
					.toString())),
			decode(stringToChars(new StringBuilder("").reverse()
					.toString())) };

	static {
		// Built once at class load and shared by every caller; scratch starts as an empty array.
		probeTarget = Clip4.create(new Chain(55), 3, 168, (byte) 98);
		scratch = new int[]{};
	}

	BenchRenderer(int i) {
		super(i);
	}

	/**
	 * Only the 10000 drawTriangle calls fall between the two clock reads, so the fillRect and
	 * dispose that release the toolkit are not counted. i goes both to createToolkit and into the
	 * closing Clock.now call as i + 19.
	 */
	static final int runTest(int i) {
		try {
			callCount++;
			Canvas canvas = new Canvas();
			canvas.setSize(100, 100);
			Camera2 camera2 = MathUtil2.createToolkit(i, -25388, null, null, 0,
					canvas);
			long l = Clock.now(19);
			try {
				for (int pass = 0; pass < 10000; pass++)
					camera2.drawTriangle(5, 10, 100.0F, 75, 50, 100.0F, 15, 90,
							100.0F, -65536, -65536, -65536, 1);
			} catch (RuntimeException runtimeexception) {
				throw runtimeexception;
			}
			// The start reading is subtracted from the end reading, and the long difference is
			// truncated to int.
			int elapsed = (int) (-l + Clock.now(i + 19));
			camera2.fillRect(100, -16777216, 100, 0, true, 0);
			camera2.dispose(-122);
			return elapsed;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception, messages[5] + i + ')');
		}
	}

	/**
	 * Any i other than 1 returns -86 and is not counted. Otherwise the result is 1 when bit value
	 * 8 of the state's flags is set: flags 10 gives 10 & 8 = 8, so the result is 1.
	 */
	static final int checkState(GameObject gameobject, int i) {
		try {
			if (i != 1)
				return -86;
			checkCount++;
			if ((((MeshFlags) ((Actor) gameobject).state).flags & 8) == 0)
				return 0;
			return 1;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception,
					(messages[4]
							+ ((gameobject != null) ? (messages[0])
									: (messages[2]))
							+ ',' + i) + ')');
		}
	}

	// XOR with a repeating five-value key
	private static String decode(char[] cs) {
		// The key cycles with i % 5, so position 7 uses key 86. Interning makes equal results
		// share one instance.
		int length = cs.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 93;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	/**
	 * A one-char input is XORed with 0x5d here and then again by decode; longer input passes
	 * through unchanged.
	 */
	private static char[] stringToChars(String string) {
		char[] cs = string.toCharArray();
		if (cs.length == 1)
			cs[0] = (char) (cs[0] ^ 0x5d);
		return cs;
	}

	/**
	 * Lowers position by i; the result times the constant indexes values. The shift count
	 * 818693744 is masked by Java to its low 5 bits, 16, so index 0x30005 selects DataTable entry
	 * 3. A GameObject of the wrong type throws ClassCastException, which is wrapped.
	 */
	static final void popValue(int i, GameObject gameobject) {
		try {
			popCount++;
			int index = ((int[]) ((Container) gameobject).values)[(((Cursor3) ((Actor) gameobject).state).position -= i)
					* -674876459];
			ScriptRunner.run(Spawner.lookup(78, index), DataTable.entries[index >> 818693744],
					(byte) -119, gameobject);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception,
					(messages[3] + i + ',')
							+ ((gameobject != null) ? (messages[0])
									: (messages[2]))
							+ ')');
		}
	}

	/**
	 * Returns early when the scaled counter is zero. Otherwise the counter is decreased, and the
	 * scaled result picks source from objects. linked must be assigned first, because the next two
	 * lines read through it.
	 */
	static final void copyFields(GameObject gameobject, int i) {
		try {
			copyCount++;
			if (0 == (697349805 * (((Counter2) ((Actor) gameobject).state).value)))
				return;
			if (i >= -81)
				popValue(8, (GameObject) null);
			int slot = (((Counter2) ((Actor) gameobject).state).value -= 2138316069) * 697349805;
			GameObject source = ((GameObject[]) ((CellWorld) gameobject).objects)[slot];
			((LinkHolder) gameobject).linked = (((Actor) source).state);
			((Table) gameobject).linkedText = (((ArrayFrame) ((LinkHolder) gameobject).linked).text);
			((Snapshot) gameobject).sourceText = (((ArrayFrame) source).text);
			((DataTable) gameobject).linkedData = (((ShaderTable) ((LinkHolder) gameobject).linked).data);
			((PayloadRef) gameobject).sourcePayload = (((Entity) source).payload);
			((Stats) gameobject).sourceName = (((Registry3) source).name);
			((ValueRef) ((Actor) gameobject).state).sourceValue = (426934857 * (((Counter2) ((Chain) source).target).value));
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception,
					(messages[1]
							+ ((gameobject != null) ? (messages[0])
									: (messages[2]))
							+ ',' + i) + ')');
		}
	}
}
