/*
 * Script operations on a CacheBase frame. dispatchOp passes a group to Dispatcher, pushString
 * pushes a Registry3's text onto the frame's object stack, and applyState switches the stored
 * state and reloads when a key check passes. Each counts its calls and rethrows RuntimeExceptions
 * through ErrorWrapper.wrap with its arguments.
 */
package unnamed;

final class ScriptOps {
	static long timestamp;

	static int applyCount;

	static int popCount;

	static int dispatchCount;

	private static final String[] strings;

	static final void dispatchOp(int opId, int groupId, CacheBase c) {
		try {
			dispatchCount++;
			Dispatcher.dispatch(c, true, groupId, (byte) 65);
			if (opId != -32090) {
				dispatchOp(-70, -118, (CacheBase) null);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					strings[4] + opId + ',' + groupId + ',' + (c != null ? strings[2] : strings[1]) + ')');
		}
	}

	static final void pushString(int dummy, CacheBase c) {
		try {
			popCount++;
			// The divisor is zero for any dummy in -63..57, so those values throw
			// ArithmeticException, which is wrapped below.
			int x = -110 / ((-3 - dummy) / 61);
			// Reads an id from the int stack at the slot given by the adjusted cursor position,
			// then looks up its Registry3 in Ids.source.
			Registry3 def = (Registry3) ArrayOps.get(
					((int[]) ((Container) c).intStack)[(((Cursor3) ((Cursor2) c).cursor).position -= -301240963)
							* -674876459],
					Ids.source, (byte) -5);
			// A null text is pushed as an empty string, so the stack slot is always filled and the
			// stack pointer advances in either case.
			if (null == def.text) {
				((Object[]) ((ArrayFrame) c).content)[815710943
						* (((IntFrame) ((Cursor2) c).cursor).stackPointer += 364214559) - 1] = "";
				return;
			}

			((Object[]) ((ArrayFrame) c).content)[815710943
					* (((IntFrame) ((Cursor2) c).cursor).stackPointer += 364214559) - 1] = def.text;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					strings[3] + dummy + ',' + (c != null ? strings[2] : strings[1]) + ')');
		}
	}

	static {
		String[] s = new String[5];
		String tmp = "";
		tmp = new StringBuilder(tmp).reverse().toString();
		s[0] = xorChars(toChars(tmp));

		tmp = "";
		tmp = new StringBuilder(tmp).reverse().toString();
		s[1] = xorChars(toChars(tmp));

		tmp = "";
		tmp = new StringBuilder(tmp).reverse().toString();
		s[2] = xorChars(toChars(tmp));

		tmp = "";
		tmp = new StringBuilder(tmp).reverse().toString();
		s[3] = xorChars(toChars(tmp));

		tmp = "";
		tmp = new StringBuilder(tmp).reverse().toString();
		s[4] = xorChars(toChars(tmp));

		strings = s;
		timestamp = 0L;
	}

	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ '.');
		}

		return chars;
	}

	private static String xorChars(char[] chars) {
		int len = chars.length;
		char[] copy = chars;

		for (int i = 0; i < len; ++i) {
			switch (i % 5) {
				case 0:
					copy[i] = (char) (copy[i] ^ 28);
					break;
				case 1:
					copy[i] = (char) (copy[i] ^ 77);
					break;
				case 2:
					copy[i] = (char) (copy[i] ^ 13);
					break;
				case 3:
					copy[i] = (char) (copy[i] ^ 68);
					break;
				default:
					copy[i] = (char) (copy[i] ^ 46);
			}
		}

		return new String(copy).intern();
	}

	static final void applyState(int state, int option) {
		try {
			applyCount++;
			// Nothing changes unless KeyState.check(12294) passes.
			if (!KeyState.check(12294)) {
				return;
			}
			// Clock.time is reset only when the value read from Timer.value differs from state.
			if (Timer.value * -597602741 != state) {
				Clock.time = -965690777375076073L;
			}

			Timer.value = state * -1726706845;
			// After storing the new state, loads the fallback target and updates the container
			// with option.
			Loader.load(GameStateUpdater.fallbackTarget, (byte) 95);
			Container.update((byte) -23, option);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[0] + state + ',' + option + ')');
		}
	}
}
