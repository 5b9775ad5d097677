/*
 * Static routines for a bit-stream reader and a script interpreter's string stack. Two identical
 * readers take a 2-bit selector and then read 0, 5, 8 or 11 more bits. Two identical push routines
 * take the operand at the current instruction, look it up in a shared string table, and push the
 * string, or an empty string when the entry is null. The rest checks an index against a table
 * under its lock, allocates a slot's container, and builds template objects at class load. Each
 * routine counts its calls and rethrows runtime failures wrapped with an argument description.
 */
package unnamed;

final class StreamDecoder {

	/**
	 * Message fragments for the error wrappers, built once at class load by the helpers below.
	 */
	private static final String[] strings = {xorDecode(stringToChars(
			new StringBuilder("").reverse().toString())), xorDecode(stringToChars(new StringBuilder("").reverse().toString())), xorDecode(stringToChars(new StringBuilder("").reverse().toString())), xorDecode(stringToChars(new StringBuilder("").reverse().toString())), xorDecode(stringToChars(new StringBuilder("").reverse().toString())), xorDecode(stringToChars(new StringBuilder("").reverse().toString()))};

	/**
	 * A one-character input has its char XORed with 22 before the shared five-position XOR pass.
	 */
	private static final char[] stringToChars(final String string) {
		final char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 22;
		}
		return chars;
	}

	private static final String xorDecode(final char[] chars) {
		final int length = chars.length;
		for (int i = 0; i < length; i++) {
			chars[i] ^= (i % 5 == 2) ? 12 :
					(i % 5 == 3) ? 84 :
							(i % 5 == 1) ? 54 :
									(i % 5 == 0) ? 110 : 22;
		}
		return (new String(chars)).intern();
	}

	static int readCount = 0;
	static final int readBitsVar(final CacheBase buffer, final byte bitNum) {
		try {
			try {
				readCount++;
				// A bitNum below 15 returns -24 without touching the buffer.
				if (bitNum < 15) {
					return -24;
				}

				final int widthType = BitReader.readBits(buffer, 2, true);
				// The selector picks the width: 0 gives 0 with no further read, 1 reads 5 bits, 2
				// reads 8 bits (~2 is -3) and 3 reads 11 bits. For example, selector 3 followed by
				// 11 bits.
				final int result = (widthType == 0) ? 0 :
						(widthType == 1) ? BitReader.readBits(buffer, 5, true) :
								(~widthType != -3) ? BitReader.readBits(buffer, 11, true) :
										BitReader.readBits(buffer, 8, true);
				return result;
			} catch (RuntimeException e) {
				throw e;
			}
		} catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[5] + ((buffer != null ? strings[0] : strings[1]) + ',' + (bitNum) + ')'));
		}
	}

	static int writeCount = 0;
	static final void pushTableString(final CacheBase stream, final int slot) {
		try {
			try {
				// The count rises even when the slot test below returns early.
				writeCount++;
				// The operand is read before the slot test, so it is fetched even when nothing is
				// pushed.
				final int type = ((int[]) ((ScriptProgram) stream).operands)[((ScriptFrame) ((Cursor2) stream).state).pointer * 310146761];
				if (slot < 125) {
					return;
				}

				// A null table entry is pushed as an empty string, so the stack never receives
				// null from this routine.
				final String value = (String) Strings.values[type];
				if (null != value) {
					((Object[]) ((ArrayFrame) stream).content)[(((ScriptStack) ((Cursor2) stream).state).stackPointer += 364214559) * 815710943 - 1] = value;
				} else {
					((Object[]) ((ArrayFrame) stream).content)[(((ScriptStack) ((Cursor2) stream).state).stackPointer += 364214559) * 815710943 - 1] = "";
				}
			} catch (RuntimeException e) {
				throw e;
			}
		} catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[2] + ((stream != null ? strings[0] : strings[1]) + ',' + (slot) + ')'));
		}
	}

	/**
	 * Created once at class initialisation through the shared factories.
	 */
	static CacheBase templateA = Factory.create(new Cursor2(-20), 135, false);
	static CacheBase templateB = Factory.create(new Cursor2(-20), 201, false);
	static CacheBase templateC = Factories.create(true, new Cursor2(-20), 205, -408113729);
	static CacheBase templateD = Factory.create(new Cursor2(-20), 607, false);
	static final boolean hasIndex(final CacheBase table, final int index, final int dummy) {
		try {
			checkCount++;
			// The check runs while holding the table's monitor.
			synchronized (table) {
				if (dummy > -46) {
					pushTableStringAlt((CacheBase) null, -20);
				}

				if (!Validator.isReady(true, table)) {
					return false;
				}

				// ~index <= -1 means index >= 0, and ~x != -1 means x != 0. So an index is present
				// when it lies within the array and its entry is nonzero. For example, index 3
				// with entry 0 fails.
				if (~index <= -1 && index < ((int[]) ((ArrayFrame) ((Entity) table).data).content).length && ~((int[]) ((ArrayFrame) ((Entity) table).data).content)[index] != -1) {
					return (true);
				}

				// With strict checks on, a missing index throws IllegalArgumentException carrying
				// the index instead of returning false.
				if (Debug.strictChecks) {
					throw new IllegalArgumentException(Integer.toString(index));
				}
				return (false);

			}
		} catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[3] + ((table != null ? strings[0] : strings[1]) + ',' + (index) + ',' + (dummy) + ')'));
		}
	}

	static int checkCount = 0;
	static int setCount = 0;
	static final void initArray(final CacheBase slot, final int capacity) {
		try {
			((EntityHolder) slot).value = Loader2.allocate(new Entity(-35), capacity);
			setCount++;
		} catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[4] + ((slot != null ? strings[0] : strings[1]) + ',' + (capacity) + ')'));
		}
	}

	static String label;
	static final void pushTableStringAlt(final CacheBase stream, final int slot) {
		try {
			try {
				writeCount++;
				final int type = ((int[]) ((ScriptProgram) stream).operands)[((ScriptFrame) ((Cursor2) stream).state).pointer * 310146761];
				if (slot < 125) {
					return;
				}

				final String value = (String) Strings.values[type];
				if (null != value) {
					((Object[]) ((ArrayFrame) stream).content)[(((ScriptStack) ((Cursor2) stream).state).stackPointer += 364214559) * 815710943 - 1] = value;
				} else {
					((Object[]) ((ArrayFrame) stream).content)[(((ScriptStack) ((Cursor2) stream).state).stackPointer += 364214559) * 815710943 - 1] = "";
				}
			} catch (RuntimeException e) {
				throw e;
			}
		} catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[2] + ((stream != null ? strings[0] : strings[1]) + ',' + (slot) + ')'));
		}
	}

	static final int readPrefixed(final CacheBase source, final byte bitNum) {
		try {
			try {
				readCount++;
				if (bitNum < 15) {
					return -24;
				}

				final int highBit = BitReader.readBits(source, 2, true);
				// The same selector scheme as readBitsVar: 0 gives zero, 1 gives 5 bits, 2 gives 8
				// bits and 3 gives 11 bits.
				final int result = (highBit == 0) ? 0 :
						(highBit == 1) ? BitReader.readBits(source, 5, true) :
								(~highBit != -3) ? BitReader.readBits(source, 11, true) : BitReader.readBits
										(source, 8, true);
				return result;
			} catch (RuntimeException e) {
				throw e;
			}
		} catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[5] + ((source != null ? strings[0] : strings[1]) + ',' + (bitNum) + ')'));
		}
	}

	static CacheBase templateE = Factory.create(new Cursor2(-20), 792, false);

}
