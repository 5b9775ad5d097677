/*
 * Keeps session-wide counters and shared handles, builds a CRC-32 lookup table at class load, and
 * offers helpers that read an entity value, pull a sync record off a script int stack into global
 * fields, parse an entity from a layout, and send a network request. Two static initialisers run
 * in order: the first decodes six message fragments, and the second creates the default and
 * fallback entities and the CRC table. Each helper first increments its own call counter. On a
 * RuntimeException it rethrows the exception wrapped with a label built from those fragments and
 * the argument values.
 */
package unnamed;

final class SessionState {
	static CacheBase holder;
	static int sendCalls;
	static int readCalls;
	static CacheBase fallbackEntity;
	static CacheBase defaultEntity;
	/**
	 * Holds 256 entries of the reflected CRC-32 table for polynomial 0xEDB88320, indexed by one
	 * byte value.
	 */
	static int[] crcTable;
	static int idLookups;
	static int syncCalls;
	static int sequence;

	private static final String[] strings;
	static {
		strings = new String[6];
		{
			String encoded = "";
			// Each fragment is reversed, then passed through decodeChars and then decryptString.
			strings[0] = decryptString(decodeChars(new StringBuilder(encoded).reverse().toString()));
		}
		{
			String encoded = "";
			strings[1] = decryptString(decodeChars(new StringBuilder(encoded).reverse().toString()));
		}
		{
			String encoded = "";
			strings[2] = decryptString(decodeChars(new StringBuilder(encoded).reverse().toString()));
		}
		{
			String encoded = "";
			strings[3] = decryptString(decodeChars(new StringBuilder(encoded).reverse().toString()));
		}
		{
			String encoded = "";
			strings[4] = decryptString(decodeChars(new StringBuilder(encoded).reverse().toString()));
		}
		{
			String encoded = "";
			strings[5] = decryptString(decodeChars(new StringBuilder(encoded).reverse().toString()));
		}
	}

	static {
		defaultEntity = Factory.create(new Cursor2(-20), 560, false);
		fallbackEntity = Factories.create(true, new Cursor2(-20), 169, -408113729);
		// CRC-32 lookup table
		int[] tmpTable = new int[256];
		for (int i = 0; tmpTable.length > i; i++) {
			int crc = i;
			// Eight steps process the byte one bit at a time. For i = 128 the set bit reaches
			// position 0 on the last step, giving exactly 0xEDB88320, while i = 0 stays 0.
			for (int j = 0; j < 8; j++) {
				if ((crc & 1) == 1) {
					crc = crc >>> 1 ^ 0xEDB88320;
				} else {
					crc = crc >>> 1;
				}
			}
			tmpTable[i] = crc;
		}
		// The table is published only after all 256 entries are filled.
		crcTable = tmpTable;
		sequence = 0;
	}

	private static char[] decodeChars(String encoded) {
		char[] out = encoded.toCharArray();
		if (out.length == 1) {
			// Only a one-character input changes; longer ones pass through to decryptString.
			out[0] = (char) (out[0] ^ 0x73);
		}
		return out;
	}

	private static String decryptString(char[] chars) {
		int length = chars.length;
		// Keys cycle by index modulo 5, and the array is XORed in place before the result is
		// interned.
		for (int i = 0; length > i; i++) {
			int k;
			switch (i % 5) {
			case 0:
				k = 115;
				break;
			case 1:
				k = 121;
				break;
			case 2:
				k = 7;
				break;
			case 3:
				k = 48;
				break;
			default:
				k = 115;
				break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		String decoded = new String(chars);
		return decoded.intern();
	}

	final static int readEntityValue(byte version, CacheBase entity) {
		try {
			readCalls++;
			// Any version other than -65 returns 105 without touching entity, so entity is
			// dereferenced only on the -65 path.
			return version != -65 ? 105 : ((Counter2) ((EntityHolder) entity).data).count * -1484772355;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception,
					strings[2] + version + ','
							+ (entity != null ? strings[1] : strings[0]) + ')');
		}
	}

	final static void readSyncState(CacheBase entity, int offset) {
		int[] table = IntTable.values;

		try {
			((Cursor3) ((Cursor2) entity).payload).position -= -1807445778;
			// The payload position has just been moved by a fixed step, and every stack read below
			// is relative to the new position.
			syncCalls++;
			// The record's slots are read at offsets 0, 1, minus table[16], 3, 4 and minus
			// table[230] from the scaled position.
			int value = ((int[]) ((Container) entity).intStack)[-674876459
					* ((Cursor3) ((Cursor2) entity).payload).position];
			if (~value <= table[23]) {
				throw new RuntimeException();
			} else {
				ScriptHelpers.seed = value * 1672310879;
				value = ((int[]) ((Container) entity).intStack)[-674876459
						* ((Cursor3) ((Cursor2) entity).payload).position + 1];
				// Java masks a shift count to its low five bits, so this shifts by 1. The check
				// throws unless value + 1 is below half the table's length: a 10-entry table
				// accepts 3 but rejects 4.
				if (~((TableStore.tables[853601183 * ScriptHelpers.seed].length >> -395875679)) >= ~(value + 1)) {
					throw new RuntimeException();
				} else {
					// Reset before any event fires.
					Scales.step = 0;
					WidgetLayout.subIndex = value * 1980641141;
					if (entity == null) {
						;
					} else {
						// The event fires when the kind equals table[34] and the label equals
						// table[31], or when the kind equals table[0].
						if (table[34] != entity.kind
								|| !((ShaderTable) entity).label.equals(table[31])) {
							if (table[0] != entity.kind) {
								;
							} else {
								ScriptEvents.fire(table[1595], null);
							}
						} else {
							ScriptEvents.fire(table[1595], null);
						}
					}

					RegionData.level = -112011737
							* ((int[]) ((Container) entity).intStack)[-674876459
									* ((Cursor3) ((Cursor2) entity).payload).position
									- table[16]];
					Net.scriptParam = 1470249349
							* ((int[]) ((Container) entity).intStack)[-674876459
									* ((Cursor3) ((Cursor2) entity).payload).position + 3];
					value = ((int[]) ((Container) entity).intStack)[-674876459
							* ((Cursor3) ((Cursor2) entity).payload).position + 4];
					// Throws on the same rule as the first check, comparing ~value against
					// table[23].
					if (table[23] >= ~value) {
						throw new RuntimeException();
					} else {
						// result unused
						int remainder = table[33] % ((offset - table[231]) / table[18]);
						Utils.row = 391599837 * value;
						value = ((int[]) ((Container) entity).intStack)[-674876459
								* ((Cursor3) ((Cursor2) entity).payload).position - table[230]];
						// Uses the same half-length bound as the seed check, here against the
						// table chosen by Utils.row.
						if (~(value + 1) <= ~(TableStore.tables[1534669173 * Utils.row].length >> -682916319)) {
							throw new RuntimeException();
						} else {
							// These globals are set to fixed values only after every check has
							// passed.
							Registry.column = value * -2132268813;
							FlagHolder.flag = -2027147449;
							Checker.state = -725011359;
							ModeHolder.mode = -1394811025;
						}
					}
				}
			}
		} catch (RuntimeException exception) {
			// The label records whether entity was null, along with the offset.
			throw ErrorWrapper.wrap(exception,
					strings[5] + (entity != null ? strings[1] : strings[0]) + (char) table[3] + offset
							+ (char) table[4]);
		}
	}

	static final void readSyncStateFast(CacheBase entity, int offset) {
		// These are the same steps as readSyncState, read against Config3.values.
		int[] table = Config3.values;

		try {
			((Cursor3) ((Cursor2) entity).payload).position -= -1807445778;
			syncCalls++;
			int value = ((int[]) ((Container) entity).intStack)[-674876459
					* ((Cursor3) ((Cursor2) entity).payload).position];
			if (~value <= table[23]) {
				throw new RuntimeException();
			} else {
				ScriptHelpers.seed = value * 1672310879;
				value = ((int[]) ((Container) entity).intStack)[-674876459
						* ((Cursor3) ((Cursor2) entity).payload).position + 1];
				if (~((TableStore.tables[853601183 * ScriptHelpers.seed].length >> -395875679)) >= ~(value + 1)) {
					throw new RuntimeException();
				} else {
					Scales.step = 0;
					WidgetLayout.subIndex = value * 1980641141;
					if (entity == null) {
						;
					} else {
						if (table[34] != entity.kind
								|| !((ShaderTable) entity).label.equals(table[31])) {
							if (table[0] != entity.kind) {
								;
							} else {
								ScriptEvents.fire(table[1595], null);
							}
						} else {
							ScriptEvents.fire(table[1595], null);
						}
					}

					RegionData.level = -112011737
							* ((int[]) ((Container) entity).intStack)[-674876459
									* ((Cursor3) ((Cursor2) entity).payload).position
									- table[16]];
					Net.scriptParam = 1470249349
							* ((int[]) ((Container) entity).intStack)[-674876459
									* ((Cursor3) ((Cursor2) entity).payload).position + 3];
					value = ((int[]) ((Container) entity).intStack)[-674876459
							* ((Cursor3) ((Cursor2) entity).payload).position + 4];
					if (table[23] >= ~value) {
						throw new RuntimeException();
					} else {
						// result unused
						int remainder = table[33] % ((offset - table[231]) / table[18]);
						Utils.row = 391599837 * value;
						value = ((int[]) ((Container) entity).intStack)[-674876459
								* ((Cursor3) ((Cursor2) entity).payload).position - table[230]];
						if (~(value + 1) <= ~(TableStore.tables[1534669173 * Utils.row].length >> -682916319)) {
							throw new RuntimeException();
						} else {
							Registry.column = value * -2132268813;
							FlagHolder.flag = -2027147449;
							Checker.state = -725011359;
							ModeHolder.mode = -1394811025;
						}
					}
				}
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception,
					strings[5] + (entity != null ? strings[1] : strings[0]) + (char) table[3] + offset
							+ (char) table[4]);
		}
	}

	static final int getEntityId(byte version, CacheBase entity) {
		try {
			readCalls++;
			// Performs the same computation as readEntityValue and shares its counter and error
			// label.
			return version != -65 ? 105 : ((Counter2) ((EntityHolder) entity).data).count * -1484772355;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception,
					strings[2] + version + ','
							+ (entity != null ? strings[1] : strings[0]) + ')');
		}
	}

	final static CacheBase readEntity(int offset, WidgetLayout layout) {
		int[] table = Config3.values;

		try {
			idLookups++;
			CacheBase[] defaults = new CacheBase[] { Constants.defaultEntry,
					Timer.defaultEntry, Presets.defaultEntry };
			// The index picks one of three default entries. readIndex is called again for the
			// config lookup rather than reusing this result.
			CacheBase entityHolder = defaults[layout.readIndex(-922414264)];
			CacheBase config = Lookups.lookup(table[51])[layout
					.readIndex(-922414264)];
			// A config with the matching kind and name ends parsing with null before any field is
			// read.
			if (config != null && table[37] == ~config.kind
					&& ((Entity) config).name.equals(table[153])) {
				return null;
			} else {
				if (offset != 1) {
					readSyncStateFast((CacheBase) null, 3);
				}

				// Fields are read in this fixed sequence but handed to EntityFactory.create in a
				// different order, with fifth passed first.
				int first = layout.readShort(false);
				int second = layout.readShort(false);
				int third = layout.readInt(-957401312);
				int fourth = layout.readInt(offset ^ 0xc6ef3721);
				int fifth = layout.readShort(false);
				int small = layout.readSmall((byte) table[69]);
				int large = layout.readLarge((byte) table[403]);
				return EntityFactory.create(fifth, first, second, fourth, third, entityHolder, new Entity(table[204]),
						574580423, config, small, large);
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception,
					strings[4] + offset + (char) table[3]
							+ (layout != null ? strings[1] : strings[0]) + (char) table[4]);
		}
	}

	static final void sendRequest(byte version, int widgetId, String mode, String target, String data, int x, String slot) {
		try {
			sendCalls++;
			Net.send(false, mode, data, widgetId, x, slot, null, target, -1);
			// The request is sent before this check. defaultEntity is cleared only after Net.send
			// returns, and only when version is not -38.
			if (version != -38) {
				defaultEntity = (CacheBase) null;
			}
		} catch (RuntimeException exception) {
			// The label records only whether each string argument was null, never its text,
			// alongside the int arguments.
			throw ErrorWrapper.wrap(exception,
					strings[3] + version + ',' + widgetId + ',' + (mode != null ? strings[1] : strings[0])
							+ ',' + (target != null ? strings[1] : strings[0]) + ','
							+ (data != null ? strings[1] : strings[0]) + ',' + x + ','
							+ (slot != null ? strings[1] : strings[0]) + ')');
		}
	}

}
