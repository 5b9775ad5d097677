/*
 * Static helpers over CacheBase frames. computeLayout reads a packed tile value from the frame's
 * int slots, turns it into region-local coordinates clamped to the region size, and stores scaled
 * results in FocusX and FocusZ. The frame helpers keep static call counters and rethrow any
 * RuntimeException through ErrorWrapper.wrap, with a message from strings2 in which a reference
 * argument shows up only as strings2[0] or strings2[1], depending on whether it is null.
 */
package unnamed;

class ContextState extends OpcodeInterpreter {

	private static final String[] strings2;

	static final void computeLayout(byte guard, CacheBase frame) {
		int[] constants = Config3.constants;

		try {
			updateCount++;
			// The cursor position is changed before the read, and that new position times a
			// constant gives the intSlots index.
			int packed = ((int[]) ((IntFrame) frame).intSlots)[-674876459 * (((Cursor3) ((Cursor2) frame).cursor).position -= -301240963)];
			int localX;
			if (-1 == packed) {
				FocusZ.value = -725011359;
				FocusX.value = -2027147449;
			} else {
				// Java keeps only the low five bits of an int shift distance, so this shifts right
				// by 14; both halves are then masked with constants[344].
				int tileX = packed >> 448583214 & constants[344];
				int tileY = packed & constants[344];
				CacheBase region = RegionLookup.getRegion(Info.defaultType, (byte) constants[419]);
				localX = tileX - ((Stats) ((Cursor2) region).cursor).baseX * 2031324957;
				// ~localX is above -1 only when localX is negative (localX -3 gives ~localX 2), so
				// negatives clamp to 0; values at or above the region width are replaced by
				// another width lookup.
				if (-1 < ~localX) {
					localX = 0;
				} else if (RegionSize.getWidth(Info.defaultType, constants[70]) <= localX) {
					localX = RegionSize.getWidth(Info.defaultType, constants[403]);
				}

				int localY = tileY - ((Config) ((Cursor2) region).cursor).baseY * 2014461169;
				if (-1 < ~localY) {
					localY = 0;
				} else if (~RegionBounds.getHeight(constants[147], Info.defaultType) >= ~localY) {
					localY = RegionBounds.getHeight(constants[3], Info.defaultType);
				}

				// Both shift distances reduce to 9, so the local coordinate is multiplied by 512
				// (localX 3 gives 1536) before the constant is added, or subtracted for Z, and the
				// result is scaled.
				FocusX.value = (constants[279] + (localX << -1602570807)) * 2027147449;
				FocusZ.value = ((localY << -936695607) - constants[288]) * 725011359;
			}

			int check = constants[383] % ((constants[40] - guard) / constants[129]);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					strings2[4] + guard + (char) constants[3] + (frame != null ? strings2[0] : strings2[1]) + (char) constants[4]);
		}
	}

	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 'n');
		}

		return chars;
	}

	/**
	 * Xors each char in place with one of five keys picked by index mod 5, so indexes 0, 5 and 10
	 * share a key, then interns the result.
	 */
	private static String xorDecode(char[] chars) {
		char[] buffer = chars;
		int length = chars.length;

		for (int i = 0; length > i; i++) {
			char[] target = buffer;
			int index = i;
			char original = buffer[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 'z';
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = '`';
					break;
				case 3:
					key = 'Q';
					break;
				default:
					key = 'n';
			}

			target[index] = (char) (original ^ key);
		}

		return new String(buffer).intern();
	}

	ContextState(int id) {
		super(id);
	}

	static int readCount;

	static CacheBase defaultTarget = Factory.create(new Cursor2(-20), 680, false);

	static {
		strings2 = new String[6];
		char[] chars = toXorChars(new StringBuilder("").reverse().toString());
		strings2[0] = xorDecode(chars);
		chars = toXorChars(new StringBuilder("").reverse().toString());
		strings2[1] = xorDecode(chars);
		chars = toXorChars(new StringBuilder("").reverse().toString());
		strings2[2] = xorDecode(chars);
		chars = toXorChars(new StringBuilder("").reverse().toString());
		strings2[3] = xorDecode(chars);
		chars = toXorChars(new StringBuilder("").reverse().toString());
		strings2[4] = xorDecode(chars);
		chars = toXorChars(new StringBuilder("").reverse().toString());
		strings2[5] = xorDecode(chars);
	}

	static final CylinderRegion resolveHandle(CacheBase frame, int guard, Canvas canvas) {
		try {
			// The result is null on both branches; the only effect is counting a guard of exactly
			// -301240963 in invocationCount.
			if (guard != -301240963) {
				return (CylinderRegion) null;
			} else {
				invocationCount++;
				return null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					strings2[5] + (frame != null ? strings2[0] : strings2[1]) + ',' + guard + ',' + (canvas != null ? strings2[0] : strings2[1]) + ')');
		}
	}

	static final void initEventBlock(CacheBase frame, int guard) {
		try {
			setupCount++;
			if (guard <= 11) {
				return;
			}

			if (((Holder) frame).handles == null) {
				((Holder) frame).handles = new Cursor3(-18);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					strings2[3] + (frame != null ? strings2[0] : strings2[1]) + ',' + guard + ')');
		}
	}

	static int[] scratchBuffer = new int[2];

	static int defaultSeed = 115879675;

	static int invocationCount;

	static final CylinderRegion resolveHandleAlt(CacheBase frame, int guard, Canvas canvas) {
		try {
			if (guard != -301240963) {
				return (CylinderRegion) null;
			} else {
				invocationCount++;
				return null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					strings2[5] + (frame != null ? strings2[0] : strings2[1]) + ',' + guard + ',' + (canvas != null ? strings2[0] : strings2[1]) + ')');
		}
	}

	static int setupCount;

	static int updateCount;

	static final boolean getFlag(CacheBase frame, byte guard) {
		try {
			// Integer division makes (guard - 49) / 62 zero for guard -12 to 110, so those values
			// throw ArithmeticException, which is wrapped, and readCount is not bumped.
			int check = -97 / ((guard - 49) / 62);
			readCount++;
			return ((Flags) ((FmHolder) frame).flags).active;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings2[2] + (frame != null ? strings2[0] : strings2[1]) + ',' + guard + ')');
		}
	}

	Object payload;
}
