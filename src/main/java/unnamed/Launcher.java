/*
 * Task holding an entity, plus static helpers that link an entity to its chain target and process
 * launch arguments. parseArguments either appends a lone argument to the layout text or feeds
 * arguments to CommandRunner until one starts with a marker string. It then reads a numeric suffix
 * from that argument, logs it, keeps the argument array, and schedules the next time from the
 * clock plus a delay scaled by that number. Failures are rethrown through ErrorWrapper with a
 * message built from the decoded strings and the call's arguments.
 */
package unnamed;

final class Launcher extends AbstractTask {

	CacheBase entity;
	static int counterA;
	static int counterB;
	private static final String[] strings = new String[8];

	static {
		strings[0] = decodeChars(decodeString(new StringBuilder("").reverse().toString()));
		strings[1] = decodeChars(decodeString(new StringBuilder("").reverse().toString()));
		strings[2] = decodeChars(decodeString(new StringBuilder("").reverse().toString()));
		strings[3] = decodeChars(decodeString(new StringBuilder("").reverse().toString()));
		strings[4] = decodeChars(decodeString(new StringBuilder("").reverse().toString()));
		strings[5] = decodeChars(decodeString(new StringBuilder("").reverse().toString()));
		strings[6] = decodeChars(decodeString(new StringBuilder("").reverse().toString()));
		strings[7] = decodeChars(decodeString(new StringBuilder("").reverse().toString()));
	}

	/**
	 * XORs each char in place with a five-entry key chosen by position modulo 5 and returns the
	 * interned result.
	 */
	private static String decodeChars(char[] decodeString) {
		int length = decodeString.length;
		for (int i = 0; i < length; ++i) {
			decodeString[i] = (char) ((i % 5 == 0) ? (decodeString[i] ^ 53) : ((i % 5 == 1) ? (decodeString[i] ^ 103) : ((i % 5 == 2) ? (decodeString[i] ^ 72) : ((i % 5 == 3) ? (decodeString[i] ^ 52) : (decodeString[i] ^ 112)))));
		}
		return new String(decodeString).intern();
	}

	/**
	 * Only a one-char input gets an extra XOR here; longer inputs are returned as their char
	 * array.
	 */
	private static char[] decodeString(String s) {
		char[] charArray = s.toCharArray();
		if (charArray.length == 1) {
			char[] array = charArray;
			int n = 0;
			array[n] ^= 'p';
		}
		return charArray;
	}

	static final void updateEntity(int step, CacheBase entity) {
		try {
			++counterB;
			NodeLinker.linkNodes(324, entity, (CacheBase) ((Chain) entity).target);
			int num = -95 / ((step - 21) / 55);
		} catch (RuntimeException ex) {
			// The message records the step and whether entity was null, not the entity's contents.
			throw ErrorWrapper.wrap(ex,
					strings[7] + step + ',' + ((entity != null)
							? strings[0] : strings[2]) + ')');
		}
	}

	static final void parseArguments(final int maxInt, final String[] args) {
		final int[] constants = Config3.values;
		try {
			++Launcher.counterA;
			int guard = constants[19] / ((maxInt - constants[42]) / constants[166]);
			// With one argument, it is appended to the layout text and the text length is bumped
			// by a scaled amount. With an empty array, args[0] throws, and the catch below wraps
			// that exception.
			if (1 >= args.length) {
				Layout.text += args[0];
				TextMetrics.length += args[0]
						.length() * -66384839;
				return;
			}

			int num = 0;
			while (true) {
				// Since ~a >= ~b holds exactly when a <= b, this returns once num reaches
				// args.length, that is, when no argument carried the marker.
				if (~args.length >= ~num) {
					return;
				}
				if (args[num].startsWith(strings[3])) {
					break;
				}
				Layout.text = args[num];
				CommandRunner.run((byte) constants[325], false);
				++num;
			}

			// If the suffix is not a number, the delay factor keeps this default of 5.
			int valParsed = 5;
			try {
				valParsed = Integer.parseInt(args[num].substring(constants[17]));
			} catch (Exception ex) {
				// keeps the default when the suffix is not a number
			}

			MessageLog.add(strings[4] + valParsed + strings[constants[17]], constants[176]);
			// Records the position just after the marker argument, scaled by a constant; a marker
			// at index 2 stores the scaled value of 3.
			Sequencer.index = -219097127 * (num - -1);
			PendingArgs.args = args;
			// Next time is the current clock reading plus valParsed times a configured step,
			// multiplied by a fixed constant.
			Scheduler.nextTime = 3310583475696883917L
			* (Clock.now(constants[29])
			- -(long) (valParsed * constants[265]));
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, strings[5] + maxInt + (char) constants[3] + ((args != null) ? strings[0] : strings[2]) + (char) constants[4]);
		}
	}

	Launcher(CacheBase entity) {
		try {
			this.entity = entity;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex,
					strings[1] + ((entity != null) ? strings[0] : strings[2])
							+ ')');
		}
	}
}
