/*
 * Builds status reports and wraps runtime failures with their call context. A static block decodes
 * fifteen literals into a shared string table. That table supplies the fixed text of both reports
 * and of the messages ErrorWrapper.wrap attaches when a method here fails. Each method bumps a
 * static counter, and the two describe methods share describeCount.
 */
package unnamed;

final class ErrorText {

	static CacheBase rootNode;
	static int entryCount;
	static int copyCount;
	static int describeCount;
	private static final String[] strings;

	static {
		strings = new String[15];
		String encoded = "";
		// Each entry goes through reverse, then splitChars, then xorDecode, so the XOR key cycle
		// starts at the literal's last character.
		strings[0] = xorDecode(splitChars(new StringBuilder(encoded).reverse().toString()));
		encoded = "";
		strings[1] = xorDecode(splitChars(new StringBuilder(encoded).reverse().toString()));
		encoded = "";
		strings[2] = xorDecode(splitChars(new StringBuilder(encoded).reverse().toString()));
		encoded = "";
		strings[3] = xorDecode(splitChars(new StringBuilder(encoded).reverse().toString()));
		encoded = "";
		strings[4] = xorDecode(splitChars(new StringBuilder(encoded).reverse().toString()));
		encoded = "";
		strings[5] = xorDecode(splitChars(new StringBuilder(encoded).reverse().toString()));
		encoded = "";
		strings[6] = xorDecode(splitChars(new StringBuilder(encoded).reverse().toString()));
		encoded = "";
		strings[7] = xorDecode(splitChars(new StringBuilder(encoded).reverse().toString()));
		encoded = "";
		strings[8] = xorDecode(splitChars(new StringBuilder(encoded).reverse().toString()));
		encoded = "";
		strings[9] = xorDecode(splitChars(new StringBuilder(encoded).reverse().toString()));
		encoded = "";
		strings[10] = xorDecode(splitChars(new StringBuilder(encoded).reverse().toString()));
		encoded = "";
		strings[11] = xorDecode(splitChars(new StringBuilder(encoded).reverse().toString()));
		encoded = "";
		strings[12] = xorDecode(splitChars(new StringBuilder(encoded).reverse().toString()));
		encoded = "";
		strings[13] = xorDecode(splitChars(new StringBuilder(encoded).reverse().toString()));
		encoded = "";
		strings[14] = xorDecode(splitChars(new StringBuilder(encoded).reverse().toString()));
		rootNode = Factory.create(new Cursor2(-20), 914, false);
	}

	/**
	 * XORs each character in place with a key picked by its position modulo 5 (72, 73, 47, 78,
	 * then 29), so index 6 uses 73; the result is interned.
	 */
	private static String xorDecode(char[] data) {
		int n = data.length;
		char[] chars = data;
		for (int i = 0; (n = n) > i; i++) {
			chars[i] ^= switch (i % 5) {
			default:
				yield 29;
			case 0:
				yield 72;
			case 1:
				yield 73;
			case 2:
				yield 47;
			case 3:
				yield 78;
			}
			;
		}
		return new String(chars).intern();
	}

	static final void processEntry(CacheBase state, int guard) {
		try {
			entryCount++;
			// The cursor position is moved by a fixed step and stored back before the read, then
			// scaled with wrapping int multiplication to form the array index.
			int index = ((int[]) ((Container) state).intStack)[(((Cursor3) ((Cursor2) state).attachment).position -= -301240963) * -674876459];
			CacheBase target = Spawner.lookup(78, index);
			try {
				if (guard >= -30) {
					describeState(-71);
				}
			} catch (RuntimeException ex) {
				throw ex;
			}

			// Java masks an int shift count to five bits, so index >> -1345071184 shifts by 16 and
			// picks the entry from the upper half of the index.
			Dispatcher.dispatch(target, state, DataTable.entries[index >> -1345071184], false);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, strings[14] + (state != null ? strings[12] : strings[11]) + ',' + guard + ')');
		}
	}

	/**
	 * Only a one-character input is changed here, XORed with 29; longer inputs pass through
	 * unchanged.
	 */
	private static char[] splitChars(String s) {
		char[] x = s.toCharArray();
		if (x.length == 1)
			x[0] ^= 29;
		return x;
	}

	static final String describeState(int code) {
		try {
			describeCount++;
			String str = strings[4];

			// Order of checks: equal to Cache.active gives strings[0], Cache.pending gives
			// strings[1], Cache.loaded gives strings[6], Cache.failed gives strings[8], and
			// anything else keeps strings[4].
			l1: {
				l2: {
					l3: {
						try {
							if (Cache.active == ScriptHelpers.cache)
								break l2;
							if (ScriptHelpers.cache != Cache.pending)
								break l3;
						} catch (RuntimeException ex) {
							throw ex;
						}

						str = strings[1];
						break l1;
					}

					if (ScriptHelpers.cache == Cache.loaded) {
						str = strings[6];
						break l1;
					}

					if (Cache.failed == ScriptHelpers.cache)
						str = strings[8];
					break l1;
				}

				str = strings[0];
			}

			String world = "";

			l4: {
				try {
					if (null == WorldInfo.name)
						break l4;
				} catch (RuntimeException ex) {
					throw ex;
				}

				world = strings[2] + WorldInfo.name;
			}

			try {
				if (code != 20076) {
					copyFields((byte) 119, (CacheBase) null, (CacheBase) null);
				}
			} catch (RuntimeException ex) {
				throw ex;
			}

			String playerName = (String) ((Entity) ClientState.holder).content + strings[5];
			return strings[3] + str + "" + playerName + strings[10] + ClientInfo.text + strings[7] + 106127317 * Tally.value + world
					+ "";
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, strings[9] + code + ')');
		}
	}

	/**
	 * Same layout as describeState, but keyed on Cache.active and drawing on SessionState,
	 * ModeInfo and ModeState instead.
	 */
	static final String describeMode(int mode) {
		try {
			describeCount++;
			String statusText = strings[4];

			// Cache.active equal to Cache.idle gives strings[0], and equal to ScriptHelpers.cache
			// gives strings[1]; otherwise the self-comparison below holds and strings[6] is
			// chosen.
			l1: {
				l2: {
					l3: {
						try {
							if (Cache.idle == Cache.active)
								break l2;
							if (Cache.active != ScriptHelpers.cache)
								break l3;
						} catch (RuntimeException ex) {
							throw ex;
						}

						statusText = strings[1];
						break l1;
					}

					if (Cache.active == Cache.active) {
						statusText = strings[6];
						break l1;
					}

					if (Cache.closed == Cache.active)
						statusText = strings[8];
					break l1;
				}

				statusText = strings[0];
			}

			String modeText = "";

			l4: {
				try {
					if (null == ModeState.suffix)
						break l4;
				} catch (RuntimeException ex) {
					throw ex;
				}

				modeText = strings[2] + ModeState.suffix;
			}

			try {
				if (mode != 20076) {
					copyFields((byte) 119, (CacheBase) null, (CacheBase) null);
				}
			} catch (RuntimeException ex) {
				throw ex;
			}

			String ownerName = (String) ((Entity) SessionState.holder).content + strings[5];
			return strings[3] + statusText + "" + ownerName + strings[10] + ModeInfo.text + strings[7] + 106127317 * Tally.value
					+ modeText + "";
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, strings[9] + mode + ')');
		}
	}

	/**
	 * Copies a fixed set of fields from source to target when guard is 5 or more; a smaller guard
	 * returns without touching either argument.
	 */
	static final void copyFields(byte guard, CacheBase source, CacheBase target) {
		try {
			if (guard < 5) {
				;
			} else {
				((Counter2) ((EntityHolder) target).component).remaining = ((Counter2) ((EntityHolder) source).component).remaining * 1;
				copyCount++;
				((IdNode) ((Cursor2) target).attachment).key = ((IdNode) ((Cursor2) source).attachment).key;
				((MkHolder) ((EntityHolder) target).component).level = ((MkHolder) ((EntityHolder) source).component).level * 1;
				((Settings) ((EntityHolder) target).component).flagBits = ((Settings) ((EntityHolder) source).component).flagBits * 1;
				((ValueNode) ((Cursor2) target).attachment).value = ((ValueNode) ((Cursor2) source).attachment).value;
				((IntFrame) ((EntityHolder) target).component).count = 1 * ((IntFrame) ((EntityHolder) source).component).count;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, strings[13] + guard + ',' + (source != null ? strings[12] : strings[11]) + ','
					+ (target != null ? strings[12] : strings[11]) + ')');
		}
	}
}
