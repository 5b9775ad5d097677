/*
 * Wraps one CacheBase node and forwards each SlotComponent operation to a helper class, counting
 * every call in a static counter. Static helpers do the same work for a target passed in:
 * applyBuffers hands stored values and arrays to Checker.apply, syncDispatch loads a state object
 * while holding its lock, readState parses an opcode stream into a target's definition and arrays,
 * and computeMaxIndex returns the highest rank among resolved entries. Each method catches
 * RuntimeException and rethrows it through ErrorWrapper.wrap with a context string from the
 * strings table. That table is built once in the static initializer.
 */
package unnamed;

final class SlotState extends SlotComponent {

	/**
	 * Call counters, each incremented on entry by the method it counts. syncCount and stateCount
	 * are shared by the plain and Alt variants. They are static, so all instances add to the same
	 * totals.
	 */
	static int dCallCount;
	static int fCallCount;
	static int aCallCount;
	static int bCallCount;
	static int readCount;
	static int spare;
	static int gCallCount;
	static int computeCount;
	static int eCallCount;
	static int releaseCount;
	static int syncCount;
	static int positionCount;
	static int stateCount;
	/**
	 * The wrapped entry. Instance methods cast it to Cursor2, Entity, ArrayFrame, Holder or
	 * NodeLink, so it must be of each type a called method uses. A failed cast or a null node
	 * surfaces as a wrapped RuntimeException.
	 */
	private CacheBase node;
	
	@Override
	final int getFrameIndex() {
		try {
			gCallCount++;
			// Delegates with a fixed byte argument and returns FrameIndexer's result unchanged.
			return FrameIndexer.frameIndex(node, (byte) -28);
		} catch (RuntimeException runtimeexception) {
			// Failures are rethrown wrapped with strings[3] as context. Every method follows this
			// pattern with its own index.
			throw ErrorWrapper.wrap(runtimeexception, strings[3]);
		}
	}

	@Override
	final int getPrimaryId() {
		try {
			eCallCount++;
			// Returns the stored primaryValue from the node's state multiplied by a constant.
			// setPosition writes the field with a different multiplier.
			return ((Counter2) ((Cursor2) node).state).primaryValue * 1102132583;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception, strings[11]);
		}
	}

	/**
	 * Only stores the reference. A null node is accepted here and fails only when a method uses
	 * it.
	 */
	SlotState(CacheBase node) {
		try {
			this.node = node;
		} catch (RuntimeException runtimeexception) {
			// Context is strings[1], then strings[2] or strings[0] depending on whether node is
			// null, then a closing parenthesis.
			throw ErrorWrapper.wrap(runtimeexception, strings[1] + (node != null ? strings[2] : strings[0]) + ')');
		}
	}

	@Override
	final boolean isReady() {
		try {
			dCallCount++;
			// Passes a fixed byte and the node to Checker2.check and returns its answer directly.
			return Checker2.check((byte) -58, node);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception, strings[9]);
		}
	}

	@Override
	final void setPosition(int i, int j) {
		try {
			positionCount++;
			CacheBase current = node;
			// Leaves early when both values, read back through the getter multipliers, already
			// equal i and j. No notification is sent for an unchanged position.
			if (((Counter2) ((Cursor2) current).state).primaryValue * 1102132583 == i
					&& ((Config) ((Cursor2) current).state).secondaryValue * -1839880919 == j)
				return;
			((Config) ((Cursor2) current).state).secondaryValue = j * 406898457;
			((Counter2) ((Cursor2) current).state).primaryValue = i * -296741289;
			if (null != current) {
				// Runs only after both fields are written, so listeners see the new pair.
				// Flags.apply is called in addition only while client.controlFlag is set.
				Notifier.notifyChanged(current, -1839880919);
				if (client.controlFlag)
					Flags.apply(current, (1102132583));
			}
		} catch (RuntimeException runtimeexception) {
			// The context string includes both arguments, so a failure records the requested
			// position.
			throw ErrorWrapper.wrap(runtimeexception,
					strings[14] + i + ',' + j + ')');
		}
	}

	/**
	 * Converts a string to a char array. A one-character array has its only char XORed with 34.
	 * Longer arrays are returned untouched for decodeChars to process.
	 */
	private static char[] toCharsFixed(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1)
			cs[0] ^= 34;
		return cs;
	}

	/**
	 * Passes the target's payload as a CacheBase, its secondary and primary values, and two
	 * optional arrays to Checker.apply. A successful call returns true, while a failure throws
	 * rather than returning false.
	 */
	static final boolean applyBuffers(CacheBase target, byte i) {
		try {
			// divides by zero for i between -73 and -9
			int guard = -32 % ((i - -41) / 33);
			stateCount++;
			// payload must hold a CacheBase here, even though readState stores int arrays in the
			// same field.
			CacheBase linked = (CacheBase) ((Holder) target).payload;
			int secondary = ((Config) ((Cursor2) target).state).secondaryValue * 615412393;
			int primary = ((Counter2) ((Cursor2) target).state).primaryValue * 566881389;
			// A null frames field or a null data field is passed on as a null array instead of
			// being dereferenced.
			Checker
					.apply(
							linked,
							secondary,
							primary,
							(int[]) (((ArrayFrame) target).frames == null ? null : ((Entity) ((ArrayFrame) target).frames).data),
							(float[]) (((Entity) target).data == null ? null
									: ((Entity) ((Entity) target).data).data));
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper
					.wrap(runtimeexception, strings[8]
							+ (target != null ? strings[2] : strings[0]) + ',' + i
							+ ')');
		}
	}

	/**
	 * Performs the same steps as applyBuffers, including the stateCount increment and the
	 * strings[8] context.
	 */
	static final boolean applyBuffersAlt(CacheBase target, byte i) {
		try {
			// divides by zero for i between -73 and -9
			int guard = -32 % ((i - -41) / 33);
			stateCount++;
			CacheBase linked = (CacheBase) ((Holder) target).payload;
			int secondary = ((Config) ((Cursor2) target).state).secondaryValue * 615412393;
			int primary = ((Counter2) ((Cursor2) target).state).primaryValue * 566881389;
			Checker
					.apply(
							linked,
							secondary,
							primary,
							(int[]) (((ArrayFrame) target).frames == null ? null : ((Entity) ((ArrayFrame) target).frames).data),
							(float[]) (((Entity) target).data == null ? null
									: ((Entity) ((Entity) target).data).data));
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper
					.wrap(runtimeexception, strings[8]
							+ (target != null ? strings[2] : strings[0]) + ',' + i
							+ ')');
		}
	}

	@Override
	final int lookupIndex(int i, int j) {
		try {
			aCallCount++;
			// Arguments reach Lookup.find in swapped order, j before i, with a fixed false flag.
			return Lookup.find(j, i, false, node);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception,
					strings[13] + i + ',' + j + ')');
		}
	}

	@Override
	final int getSecondaryValue() {
		try {
			fCallCount++;
			// Reads secondaryValue with the same multiplier setPosition uses in its comparison.
			return ((Config) ((Cursor2) node).state).secondaryValue * -1839880919;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception, strings[12]);
		}
	}

	@Override
	final void release() {
		try {
			// Returns normally only when node is non-null and client.controlFlag is false. In
			// every other case an IllegalStateException is thrown. Because that exception is a
			// RuntimeException, the catch below wraps it with strings[6].
			releaseCount++;
			CacheBase current = node;
			if (current != null) {
				Updater.release(current, (byte) -124);
				if (!client.controlFlag)
					return;
			}
			throw new IllegalStateException();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception, strings[6]);
		}
	}

	/**
	 * Holds the monitor of the target's state object while Loader2 loads it, so code synchronizing
	 * on that same object cannot run at the same time. i appears only in the error context.
	 */
	static final void syncDispatch(int i, CacheBase target) {
		try {
			syncCount++;
			synchronized (((Cursor2) target).state) {
				Loader2.load((CacheBase) ((Cursor2) target).state);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception,
					strings[4] + i + ','
							+ (target != null ? strings[2] : strings[0]) + ')');
		}
	}

	/**
	 * Same locking as syncDispatch, but calls Loader2.loadAlt.
	 */
	static final void syncDispatchAlt(int i, CacheBase target) {
		try {
			syncCount++;
			synchronized (((Cursor2) target).state) {
				Loader2.loadAlt((CacheBase) ((Cursor2) target).state);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception,
					strings[4] + i + ','
							+ (target != null ? strings[2] : strings[0]) + ')');
		}
	}

	/**
	 * Parses only when i equals -210599284 and otherwise returns without reading. The same
	 * constant is then reused to derive the other readers' argument values.
	 */
	static final void readState(
			WidgetLayout byteBuffer, CacheBase target, int i) {
		// values is read before the try so that the catch block can also use it.
		int[] values = IntTable.values;
		try {
			readCount++;
			if (i != -210599284)
				return;
			// Set only by opcode 1, and decides whether defaults are applied after the loop.
			boolean arraysRead = false;
			// opcode 0 ends the stream
			for (;;) {
				// Each branch consumes its own operands, so reads must follow the stream order. An
				// opcode that matches no branch consumes nothing further.
				int opcode = byteBuffer.readSmallValue(-922414264);
				if (opcode == 0)
					break;
				if (opcode == 1) {
					if (null == ((Entity) target).data) {
						((Config) ((DefinitionOwner) target).definition).secondaryValue = -210599284;
						((Holder) target).payload = (new int[4]);
						((Entity) target).data = new int[4];
					}
					// Reads two ints per index, first into data and then into payload. The loop
					// uses data's length for both arrays. This method always allocates the two
					// arrays together with equal length.
					for (int index = 0; index < ((int[]) ((Entity) target).data).length; index++) {
						((int[]) ((Entity) target).data)[index] = byteBuffer
								.readIntValue(false);
						((int[]) ((Holder) target).payload)[index] = byteBuffer
								.readIntValue(false);
					}
					arraysRead = true;
				} else if (opcode == 2)
					((Attributes) ((DefinitionOwner) target).definition)
							.attribute = (-1468089671 * byteBuffer
							.readCompactValue((byte) values[8]));
				else if (~opcode == values[198]) {
					((Config) ((DefinitionOwner) target).definition).secondaryValue = (byteBuffer
							.readSmallValue(i ^ 0x3a7791c4) * 1021092003);
					((Holder) target).payload = (new int[((Config) ((DefinitionOwner) target).definition).secondaryValue * 2006127371]);
					((Entity) target).data = (new int[2006127371 * ((Config) ((DefinitionOwner) target).definition).secondaryValue]);
				} else if (values[230] == ~opcode)
					((Flags) ((Cursor2) target).state).enabled = false;
				else if (~opcode == values[205])
					((Stats) ((DefinitionOwner) target).definition).baseId = (byteBuffer
							.readWideValue(i + 1241902839) * -806140469);
				else if (opcode == values[17])
					((Extents) ((DefinitionOwner) target).definition).extent = (byteBuffer
							.readWideValue(1031303555) * 1105316253);
				else if (values[12] == opcode) {
					((ArrayFrame) target).frames = (new short[values[159]][4]);
					((EntityHolder) target).variants = (new short[values[159]][4][]);
					// Fills values[159] rows of four columns. Each cell holds one frame short
					// followed by a counted list of variant shorts.
					for (int row = 0; row < values[159]; row++) {
						for (int column = 0; column < 4; column++) {
							int value = byteBuffer.readUnsignedShort(-957401312);
							// An unsigned 65535 is stored as -1.
							if (value == 65535)
								value = -1;
							((short[][]) ((ArrayFrame) target).frames)[row][column] = (short) value;
							// The count precedes exactly count entries, each read with the same
							// 65535 rule.
							int count = byteBuffer.readUnsignedShort(-957401312);
							((short[][][]) ((EntityHolder) target).variants)[row][column] = new short[count];
							for (int entry = 0; entry < count; entry++) {
								value = byteBuffer.readUnsignedShort(-957401312);
								if (value == 65535)
									value = -1;
								((short[][][]) ((EntityHolder) target).variants)[row][column][entry] = (short) value;
							}
						}
					}
				} else if (opcode == values[121])
					((Flagged) ((Cursor2) target).state).active = false;
				else if (opcode == values[151])
					((LinkInfo) ((DefinitionOwner) target).definition).linkedId = (byteBuffer
							.readSmallValue(i - 711814980) * 1481008099);
				else if (opcode == values[159])
					((Locked) ((Cursor2) target).state).locked = false;
				else if (values[157] == opcode)
					((Cursor3) ((DefinitionOwner) target).definition).offset = (byteBuffer
							.readSmallValue(-922414264) * -1440127407);
				else if (values[307] == ~opcode) {
					((Counter2) ((DefinitionOwner) target).definition).primaryValue = (-1293415695 * byteBuffer
							.readUnsignedShort(-957401312));
					((Settings) ((DefinitionOwner) target).definition).setting = byteBuffer
							.readUnsignedShort(-957401312) * 1472047477;
				}
			}
			// Once opcode 1 has supplied explicit values, defaults are skipped.
			if (arraysRead)
				return;
			// no explicit values were read: fall back to defaults
			if (((Entity) target).data == null) {
				((Config) ((DefinitionOwner) target).definition).secondaryValue = -210599284;
				((Holder) target).payload = (new int[4]);
				((Entity) target).data = new int[4];
			}
			// A target whose mode equals values[0] keeps its arrays as they are.
			if (target != null && values[0] == target.mode)
				return;
			// Zeroes data and fills payload with values[141] times the index. For example, index 3
			// gets 3 * values[141].
			for (int index = 0; index < ((int[]) ((Entity) target).data).length; index++) {
				((int[]) ((Entity) target).data)[index] = 0;
				((int[]) ((Holder) target).payload)[index] = values[141] * index;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(
					runtimeexception, strings[values[159]]
							+ (byteBuffer != null ? strings[2] : strings[0])
							+ (char) values[3]
							+ (target != null ? strings[2]
									: strings[0]) + (char) values[3] + i
							+ (char) values[4]);
		}
	}

	/**
	 * Changes the passed array in place and returns the interned string, so equal results share
	 * one instance.
	 */
	private static final String decodeChars(char[] cs) {
		int i = 0;
		char[] chars = cs;
		for (;;) {
			if (i >= chars.length)
				break;
			// repeating five-character XOR key
			int key;
			// The key is chosen by i % 5. For example, i = 7 gives 2, so key 78 is used.
			switch (i % 5) {
			case 0:
				key = 67;
				break;
			case 1:
				key = 94;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 47;
				break;
			default:
				key = 34;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	@Override
	final boolean flush() {
		try {
			bCallCount++;

			CacheBase current = node;
			// Passes primary before secondary, which is the reverse of the order used by
			// applyBuffers. It also passes data and frames directly without null substitution.
			Checker
					.apply(
							(CacheBase) ((NodeLink) current).linked,
							((Counter2) ((Cursor2) current).state).primaryValue * 1102132583,
							((Config) ((Cursor2) current).state).secondaryValue * -1839880919,
							(int[]) ((Entity) current).data,
							(float[]) ((ArrayFrame) current).frames);
			((Flags) ((Holder) current).payload).enabled = true;
			// Reached only after payload's Flags is marked enabled.
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception, strings[7]);
		}
	}

	// highest rank among the base entry and its optional linked entries
	static final int computeMaxIndex(
			int i, CacheBase target) {
		int[] values = IntTable.values;
		try {
			computeCount++;
			// Starts from the rank of the entry resolved by baseId.
			CacheBase resolved = Resolver.resolve((((Stats) ((Cursor2) target).state).baseId * 1467345405),
					true, Globals2.source);
			int highest = ((Sized2) ((Cursor2) resolved).state).rank * 1428478527;
			// When i reaches values[128], syncDispatchAlt is called with a null target.
			if (i >= values[128])
				syncDispatchAlt(values[173], null);
			// Testing ~x != 0 is the same as testing x != -1, so a refId of -1 means there is no
			// reference to check.
			if (~(((Refs) ((Cursor2) target).state).refId * -563181161) != 0) {
				resolved = Resolver.resolve((-563181161 * ((Refs) ((Cursor2) target).state).refId), true, Globals2.source);
				if (((Sized2) ((Cursor2) resolved).state).rank * 1428478527 > highest)
					highest = 1428478527 * ((Sized2) ((Cursor2) resolved).state).rank;
			}
			if (~(((LinkInfo) ((Cursor2) target).state).linkedId * 1115602315) != 0) {
				resolved = Resolver.resolve((1115602315 * ((LinkInfo) ((Cursor2) target).state).linkedId), true, Globals2.source);
				// The condition ~highest <= ~rank is equivalent to highest >= rank, in which case
				// the current maximum is kept. For example, base 5, ref 8 and linked 3 return 8.
				if (~highest <= ~(((Sized2) ((Cursor2) resolved).state).rank * 1428478527))
					return highest;
				highest = 1428478527 * ((Sized2) ((Cursor2) resolved).state).rank;
			}
			return highest;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception,
					strings[5]
							+ i
							+ (char) values[3]
							+ (target != null ? strings[2] : strings[0]) + (char) values[4]);
		}
	}
	/**
	 * Assigned once in the static initializer below and read by every method's error context.
	 */
	private static final String[] strings;
	
	static {
		// Each of the fifteen entries is reversed, passed through toCharsFixed and then
		// decodeChars when the class initializes.
		strings = (new String[] {
				decodeChars(toCharsFixed(new StringBuilder("").reverse().toString())),
				decodeChars(toCharsFixed(new StringBuilder("").reverse().toString())),
				decodeChars(toCharsFixed(new StringBuilder("").reverse().toString())),
				decodeChars(toCharsFixed(new StringBuilder("").reverse().toString())),
				decodeChars(toCharsFixed(new StringBuilder("").reverse().toString())),
				decodeChars(toCharsFixed(new StringBuilder("").reverse().toString())),
				decodeChars(toCharsFixed(new StringBuilder("").reverse().toString())),
				decodeChars(toCharsFixed(new StringBuilder("").reverse().toString())),
				decodeChars(toCharsFixed(new StringBuilder("").reverse().toString())),
				decodeChars(toCharsFixed(new StringBuilder("").reverse().toString())),
				decodeChars(toCharsFixed(new StringBuilder("").reverse().toString())),
				decodeChars(toCharsFixed(new StringBuilder("").reverse().toString())),
				decodeChars(toCharsFixed(new StringBuilder("").reverse().toString())),
				decodeChars(toCharsFixed(new StringBuilder("").reverse().toString())),
				decodeChars(toCharsFixed(new StringBuilder("").reverse().toString())) });
	}
}
