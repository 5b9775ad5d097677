/*
 * Pairs a text renderer, which draws each glyph through GlyphDrawer with the stored context, with
 * static handlers for script instructions. Each handler moves the stack position or frame pointer
 * held in the ctx object's cursor and counts its call in a static counter. Any RuntimeException is
 * rethrown wrapped by ErrorWrapper, with a message built from the strings table, the arguments
 * and, for each object argument, one of two entries marking null or non-null.
 */
package unnamed;

final class ScriptHandlers extends TextRenderer {

	/**
	 * Per-call counters: both conditional jumps raise stepCount, storeField raises arrayCount,
	 * pushArrayLength raises boolOpCount and buildVertexArrays raises arrayOpCount.
	 */
	static int stepCount;
	static int arrayCount;
	static int boolOpCount;
	static int arrayOpCount;
	static int reservedCount;
	CacheBase context;
	
	ScriptHandlers(CacheBase name, Canvas canvas, CacheBase anchor) {
		super(canvas, anchor);
		// The try guards only the assignment; its message records which of the three arguments
		// were non-null.
		try {
			this.context = name;
		} catch (RuntimeException t) {
			throw ErrorWrapper.wrap(t, ("" + strings[6]) + ((name != null) ? strings[1] : strings[0]) + ',' + ((canvas != null) ? strings[1] : strings[0]) + ',' + ((anchor != null) ? strings[1] : strings[0]) + ')');
		}
	}
	static final void conditionalJump(int offset, CacheBase ctx) {
		int[] values = ValueTable.values;
		try {
			((Cursor3) ((Cursor2) ctx).cursor).position -= offset;
			stepCount++;
			// ~a >= ~b holds exactly when a <= b, since ~x is -x-1. For a=3 and b=5 it gives -4 >=
			// -6, so the jump is taken when the value at the higher index is at most the one below
			// it.
			if (~(((int[]) ((Container) ctx).stack)[((Cursor3) ((Cursor2) ctx).cursor).position * -674876459 + 1]) >= ~(((int[]) ((Container) ctx).stack)[((Cursor3) ((Cursor2) ctx).cursor).position
					* -674876459]))
				((ScriptFrame) ((Cursor2) ctx).cursor).pointer += -640973959 * (((int[]) ((ScriptProgram) ctx).operands)[((ScriptFrame) ((Cursor2) ctx).cursor).pointer * 310146761]);
		} catch (RuntimeException t) {
			throw ErrorWrapper.wrap(t, ("" + strings[5]) + offset + (char) values[3] + ((ctx != null) ? strings[1] : strings[0]) + (char) values[4]);
		}
	}

	@Override
	final void renderGlyph(char ch, int baseX, int baseY, int speed, boolean reverseColor, GlyphSpec spec, int dx, int dy) {
		GlyphDrawer.drawGlyph(context, ch, baseX, baseY, speed, reverseColor, spec, dx, dy);
	}
	static final void pushArrayLength(boolean pop, CacheBase ctx) {
		try {
			boolOpCount++;
			// Pops an id and looks it up, then pushes the length of its entries array, or 0 when
			// that array is null.
			CacheBase wrapper = AlphaSampler.lookup(((int[]) ((Container) ctx).stack)[-674876459 * (((Cursor3) ((Cursor2) ctx).cursor).position -= -301240963)], CellFactory.defaultKind, 0);
			((int[]) ((Container) ctx).stack)[(((Cursor3) ((Cursor2) ctx).cursor).position -= 301240963) * -674876459 - 1] = ((EntryArrayHolder) wrapper).entries == null ? 0 : (((Object[]) ((EntryArrayHolder) wrapper).entries).length);

			if (!pop)
				pushArrayLength(false, null);
		} catch (RuntimeException t) {
			throw ErrorWrapper.wrap(t, ("" + strings[2]) + pop + ',' + ((ctx != null) ? strings[1] : strings[0]) + ')');
		}
	}
	/**
	 * Same steps as conditionalJump; only the table that supplies the error message's separator
	 * characters differs.
	 */
	static final void conditionalJumpAlt(int offset, CacheBase ctx) {
		int[] codes = ScreenRoot.codes;
		try {
			((Cursor3) ((Cursor2) ctx).cursor).position -= offset;
			stepCount++;
			if (~(((int[]) ((Container) ctx).stack)[((Cursor3) ((Cursor2) ctx).cursor).position * -674876459 + 1]) >= ~(((int[]) ((Container) ctx).stack)[((Cursor3) ((Cursor2) ctx).cursor).position
					* -674876459]))
				((ScriptFrame) ((Cursor2) ctx).cursor).pointer += -640973959 * (((int[]) ((ScriptProgram) ctx).operands)[((ScriptFrame) ((Cursor2) ctx).cursor).pointer * 310146761]);
		} catch (RuntimeException t) {
			throw ErrorWrapper.wrap(t, ("" + strings[5]) + offset + (char) codes[3] + ((ctx != null) ? strings[1] : strings[0]) + (char) codes[4]);
		}
	}
	static final String[] strings;

	static {
		String[] ss = new String[7];
		String s = "";
		ss[0] = decodeChars(toXorChars(new StringBuilder(s).reverse().toString()));
		String s1 = "";
		ss[1] = decodeChars(toXorChars(new StringBuilder(s1).reverse().toString()));
		String s2 = "";
		ss[2] = decodeChars(toXorChars(new StringBuilder(s2).reverse().toString()));
		String s3 = "";
		ss[3] = decodeChars(toXorChars(new StringBuilder(s3).reverse().toString()));
		String s4 = "";
		ss[4] = decodeChars(toXorChars(new StringBuilder(s4).reverse().toString()));
		String s5 = "";
		ss[5] = decodeChars(toXorChars(new StringBuilder(s5).reverse().toString()));
		String s6 = "";
		ss[6] = decodeChars(toXorChars(new StringBuilder(s6).reverse().toString()));
		strings = ss;
	}

	/**
	 * XORs each char in place with one of five keys, cycling by index mod 5 (index 7 uses the
	 * third), then interns the result.
	 */
	private static String decodeChars(char[] bytes) {
		char temp[] = bytes;
		int ptr = 0;
		for (int end = bytes.length; end > ptr; ptr++) {
			char c = temp[ptr];
			int key;
			switch (ptr % 5) {
			case 0:
				key = 14;
				break;
			case 1:
				key = 117;
				break;
			case 2:
				key = 58;
				break;
			case 3:
				key = 91;
				break;
			default:
				key = 48;
			}
			temp[ptr] = (char) (c ^ key);
		}

		return new String(temp).intern();
	}

	private static char[] toXorChars(String text) {
		char[] ca = text.toCharArray();
		// A one-char text is XORed with '0' here before decodeChars applies its own key.
		if (ca.length == 1)
			ca[0] = (char) (ca[0] ^ '0');
		return ca;
	}
	static final void storeField(int arg, CacheBase ctx) {
		try {
			arrayCount++;
			// Pops an id to find the target, then takes an object from the content array at the
			// frame's moved stackPointer and stores it in that target's slot.
			CacheBase dst = Spawner.lookup(78, ((int[]) ((Container) ctx).stack)[(((Cursor3) ((Cursor2) ctx).cursor).position -= -301240963) * -674876459]);
			((Registry) dst).slot = ((Object[]) ((ArrayFrame) ctx).content)[(((IntFrame) ((Cursor2) ctx).cursor).stackPointer -= 364214559) * 815710943];
			
			if (arg != 364214559)
				storeField(-4, null);
		} catch (RuntimeException t) {
			throw ErrorWrapper.wrap(t, ("" + strings[4]) + arg + ',' + ((ctx != null) ? strings[1] : strings[0]) + ')');
		}
	}
	static final int[][] buildVertexArrays(CacheBase root, int firstGroup, int lightGroup) {
		int[] values = ValueTable.values;
		try {
			arrayOpCount++;
			// The load happens before the lightGroup check, so any other lightGroup value still
			// loads but returns null.
			int[][] result = MapFile.load((byte) values[143], firstGroup, (CacheBase) ((Entity) root).parent);
			if (lightGroup != 1561724115)
				return null;

			// When the flag two parents up is off, the loaded arrays come back unchanged.
			if (((Flags) (((Entity) ((Entity) root).parent).parent)).enabled) {

				int[] arr0 = result[0];
				int[] arr1 = result[1];
				if (root != null && ~root.kind == values[63]) {
					// the comparison result is ignored; both outcomes return null
					((Cursor2) root).cursor.equals(values[32]);
					return null;
				}
				int[] arr2 = result[2];
				
				// Writes the same three attachment values at every index up to the entry count, so
				// result needs at least three arrays of that length.
				for (int offset = 0; ScreenRoot.entryCount * 112910513 > offset; offset++) {
					int valN1 = ((Stats) ((Holder) root).attachment).depth * 1561724115;
					int valN2 = ((PositionHolder) ((Holder) root).attachment).pos * -85425423;
					int valN3 = ((IntFrame) ((Holder) root).attachment).index * 1513254511;
					
					arr0[offset] = valN1;
					arr1[offset] = valN2;
					arr2[offset] = valN3;
				}

				
			}

			return result;
		} catch (RuntimeException t) {
			throw ErrorWrapper.wrap(t, ("" + strings[3]) + ((root != null) ? strings[1] : strings[0]) + (char) values[3] + firstGroup + (char) values[3] + lightGroup + (char) values[4]);
		}
	}
	@Override
	final void UA(char ch, int baseX, int baseY, int speed, boolean reverseColor) {
		GlyphDrawer.drawGlyphFlag(context, ch, baseX, baseY, speed, reverseColor);
	}
}
