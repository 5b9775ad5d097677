/*
 * Two handlers take an id from a frame's int slots, resolve it with Config3.resolve, and put the
 * resolved entity into the frame's object slots. They differ only in the archive:
 * ImageEncoder.archive or ConfigArchives.entityArchive. Failures are rethrown through
 * ErrorWrapper.wrap with strings[0], the guard, and whether frame was null. The strings come from
 * a one-character pre-xor with '8', then a five-key cycle.
 */
package unnamed;

final class StringTable {

	static int counter;

	private static final String[] strings;

	static final void loadIntoSlot(byte guard, CacheBase frame) {
		try {
			counter++;
			// counter rises on every call, but any guard other than 113 returns before the frame
			// is touched.
			if (guard != 113) {
				return;
			}

			// The cursor position changes before the id is read, and stackPointer advances before
			// the write, which goes to the scaled new pointer minus one.
			int id = ((int[]) ((IntFrame) frame).intSlots)[-674876459 * (((Cursor3) ((Cursor2) frame).cursor).position -= -301240963)];
			((Object[]) ((ArrayFrame) frame).objectSlots)[(((IntFrame) ((Cursor2) frame).cursor).stackPointer += 364214559) * 815710943 - 1] = ((EntityHolder) Config3.resolve(-30522, ImageEncoder.archive, id)).entity;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[0] + guard + ',' + (frame != null ? strings[1] : strings[2]) + ')');
		}
	}

	static final void loadIntoSlotAlt(byte guard, CacheBase frame) {
		try {
			counter++;
			if (guard != 113) {
				return;
			}

			int id = ((int[]) ((IntFrame) frame).intSlots)[-674876459 * (((Cursor3) ((Cursor2) frame).cursor).position -= -301240963)];
			((Object[]) ((ArrayFrame) frame).objectSlots)[(((IntFrame) ((Cursor2) frame).cursor).stackPointer += 364214559) * 815710943 - 1] = ((EntityHolder) Config3.resolve(-30522, ConfigArchives.entityArchive, id)).entity;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[0] + guard + ',' + (frame != null ? strings[1] : strings[2]) + ')');
		}
	}

	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ '8');
		}

		return chars;
	}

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
					key = 23;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 'a';
					break;
				default:
					key = '8';
			}

			target[index] = (char) (original ^ key);
		}

		return new String(buffer).intern();
	}

	static {
		strings = new String[3];
		char[] chars = toXorChars(new StringBuilder("").reverse().toString());
		strings[0] = xorDecode(chars);
		chars = toXorChars(new StringBuilder("").reverse().toString());
		strings[1] = xorDecode(chars);
		chars = toXorChars(new StringBuilder("").reverse().toString());
		strings[2] = xorDecode(chars);
	}
}
