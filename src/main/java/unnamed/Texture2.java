/*
 * Abstract config entry whose constructor copies a value, name, suffix, scaled rank and owner out
 * of a GameObject cast to several types. toString joins the value and the name with a space, and
 * adds separator and suffix only when suffix is non-null and non-empty. separator is decoded once
 * at class load.
 */
package unnamed;

abstract class Texture2 extends ConfigEntry {
	GameObject owner;
	GameObject value;
	String name;
	String suffix;
	int rank;
	static final String separator = decode(stringToChars(""));

	/**
	 * Throws WrappedArgumentException, carrying the lowercased value text, unless value is the
	 * very instance GameObjectRegistry.slot75. Otherwise it returns the stored rank times a
	 * constant.
	 */
	final int getRank() {
		Texture2 texture2 = this;
		try {
			if (value != GameObjectRegistry.slot75)
				throw new WrappedArgumentException(texture2, value.toString()
						.toLowerCase());
		} catch (WrappedArgumentException wrappedargumentexception) {
			throw wrappedargumentexception;
		}
		return rank * -2089565567;
	}

	final GameObject getValue() {
		return value;
	}

	abstract int bind(int i);

	abstract boolean matches(int i);

	final GameObject getEntity() {
		return owner;
	}

	/**
	 * Each cast must match the source's type, or ClassCastException escapes the constructor.
	 */
	Texture2(GameObject gameobject) {
		value = (GameObject) ((Chain) gameobject).target;
		name = (String) ((Registry3) gameobject).name;
		suffix = (String) ((ArrayFrame) gameobject).text;
		rank = 1112047627 * ((Counter2) ((GameContext) gameobject).amount).value;
		owner = ((GameObject) ((Actor) gameobject).state);
	}

	final String getName() {
		return name;
	}

	@Override
	public final String toString() {
		String string = value.toString() + " " + name;
		try {
			if (suffix == null || "".equals(suffix))
				return string;
		} catch (WrappedArgumentException wrappedargumentexception) {
			throw wrappedargumentexception;
		}
		string += separator + suffix;
		return string;
	}

	/**
	 * A one-char input is XORed with 0x1 before decode; longer input passes through unchanged.
	 */
	private static char[] stringToChars(String string) {
		char[] cs = string.toCharArray();
		if (cs.length == 1)
			cs[0] = (char) (cs[0] ^ 0x1);
		return cs;
	}

	// XOR with a repeating five-value key
	private static String decode(char[] cs) {
		// The key cycles with i % 5, so index 5 uses key 85 again; the result is interned.
		int length = cs.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 85;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 1;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
