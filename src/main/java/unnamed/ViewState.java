/*
 * Static helpers apply or reset an entity's view and count their calls in applyCount and setCount.
 * Failures are rethrown through ErrorWrapper.wrap with a message that records only whether the
 * entity was null, plus the int argument.
 */
package unnamed;

final class ViewState {

	static CacheBase target;

	private static final String strings[] = new String[4];

	static int activeMode;

	/**
	 * Only mode 0 does anything, and any other mode returns before applyCount grows. The settings
	 * flag picks the active or the inactive link, whose value and payload go to LayoutApplier
	 * together with the entity.
	 */
	static final void applyLayout(CacheBase entity, int mode) {
		try {
			if (mode != 0) {
				return;
			}

			++applyCount;
			CacheBase layout = (CacheBase) (((Flags) ((Registry3) entity).settings).active ? ((LinkedEntity) entity).activeLink : ((ResourceLoader) entity).inactiveLink);
			LayoutApplier.apply((CacheBase) ((Cursor2) layout).value, 1806611103, (CacheBase) ((EntityHolder) layout).payload, entity);
		} catch (RuntimeException exception) {
			String string = entity != null ? strings[1] : strings[0];
			
			throw ErrorWrapper.wrap(exception, strings[3] + string + ',' + mode + ')');
		}
	}

	private static char[] toXorCharsK(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 100);
		}

		return chars;
	}

	/**
	 * XORs in place with keys 1, 43, 27, 118, 100, chosen by position modulo 5 (position 6 uses
	 * 43), and interns the result.
	 */
	private static String xorDecodeK(char[] chars) {
		int length = chars.length;
		char[] buffer = chars;

		for (int index = 0; (length = length) > index; ++index) {
			char[] target = buffer;
			int position = index;
			char current = chars[index];
			byte key;
			switch (index % 5) {
			case 0:
				key = 1;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = 100;
			}

			target[position] = (char) (current ^ key);
		}

		return (new String(buffer)).intern();
	}

	/**
	 * Marks the status inactive and locked and stores value as the payload state; setCount grows
	 * only if all four writes succeed.
	 */
	static final void resetView(CacheBase entity, int value) {
		try {
			((Flags) ((Entity) entity).status).active = false;
			((Counter2) ((EntityHolder) entity).payload).count = -1674395206;
			((Config) ((EntityHolder) entity).payload).state = value;
			((Locked) ((Entity) entity).status).locked = true;
			++setCount;
		} catch (RuntimeException exception) {
			String string = entity != null ? strings[1] : strings[0];
			throw ErrorWrapper.wrap(exception, strings[2] + string + ',' + value + ')');
		}
	}

	static {
		strings[0] = xorDecodeK(toXorCharsK(new StringBuilder("").reverse().toString()));
		strings[1] = xorDecodeK(toXorCharsK(new StringBuilder("").reverse().toString()));
		strings[2] = xorDecodeK(toXorCharsK(new StringBuilder("").reverse().toString()));
		strings[3] = xorDecodeK(toXorCharsK(new StringBuilder("").reverse().toString()));
		activeMode = 0;
	}

	static int setCount;
	static int applyCount;
}
