/*
 * Searches the active context's pages by name and maps flag words to codes, counting calls in
 * static counters. collectMatches publishes matching ids and their count to shared statics, then
 * shows their names through Context.showResults. decodeFlags and decodeFlagsCopy differ only in
 * the values table they read, and renderPage and drawPage only in the painter they use. Each
 * method wraps any RuntimeException with ErrorWrapper, adding its arguments to a prefix taken from
 * strings.
 */
package unnamed;

final class PageLoader {

	static int loadCount = 0;

	static int lookupCount = 0;

	static int scanCount = 0;

	static Pool pageSet;

	static CacheBase defaultPage;

	static PageList pageIndex;

	private static final String[] strings;

	static {
		// Each entry is reversed, passed through toCharArrayFixed, then through decodeString;
		// strings is assigned before pageSet and defaultPage are built.
		final String[] decoded = new String[5];
		final String s = "";
		decoded[0] = decodeString(toCharArrayFixed(new StringBuilder(s).reverse().toString()));
		final String s1 = "";
		decoded[1] = decodeString(toCharArrayFixed(new StringBuilder(s1).reverse().toString()));
		final String s2 = "";
		decoded[2] = decodeString(toCharArrayFixed(new StringBuilder(s2).reverse().toString()));
		final String s3 = "";
		decoded[3] = decodeString(toCharArrayFixed(new StringBuilder(s3).reverse().toString()));
		final String s4 = "";
		decoded[4] = decodeString(toCharArrayFixed(new StringBuilder(s4).reverse().toString()));
		strings = decoded;
		pageSet = new Pool(-5);
		defaultPage = Factory.create(new Cursor2(-20), 24, false);
	}

	static final void collectMatches(final int mode, final boolean extended, final String filter) {
		final int[] values = Config3.values;
		try {
			final String loweredFilter = filter.toLowerCase();
			++PageLoader.scanCount;
			short[] matches = new short[values[152]];
			int count = 0;
			// Extended scans cover ids from 32768 and take their count from ExtendedCounted; other
			// scans start at 0 and use ModCounted.
			final int base = extended ? 32768 : 0;
			final int total = extended
					? -898997827 * ((ExtendedCounted) ((Cursor2) Context.active).payload).total
					: ((ModCounted) ((Cursor2) Context.active).payload).count * -152579599;
			int idx = base;
			// ~a > ~b means a < b; for example, base 32768 and total 3 visit 32768, 32769 and
			// 32770.
			while (~idx > ~(total + base)) {
				final CacheBase page = Lookup.find(idx, values[260], Context.active);
				if (((Flags) ((Listed) page).meta).enabled && -1 != OutboundPacket.nameOf(values[236], page).toLowerCase().indexOf(loweredFilter)) {
					// At the values[158] limit the scan is abandoned: resultIds is cleared and
					// showResults is not reached.
					if (count >= values[158]) {
						Stats.resultCount = -90813087;
						Shared.resultIds = null;
						return;
					}
					// ~a >= ~b means b >= a, so a full array doubles, copying the first count ids
					// (~count < ~k means k < count).
					if (~matches.length >= ~count) {
						final short[] grown = new short[2 * matches.length];
						for (int k = 0; ~count < ~k; ++k) {
							grown[k] = matches[k];
						}
						matches = grown;
					}
					// (short) narrows the id, so 32768 is stored as -32768.
					matches[count++] = (short) idx;
				}
				++idx;
			}
			Stats.resultCount = 90813087 * count;
			Status.scrollOffset = 0;
			Shared.resultIds = matches;
			final String[] names = new String[1565321567 * Stats.resultCount];
			if (mode < values[57]) {
				PageLoader.defaultPage = null;
			}
			// Names are looked up for each stored id in order, so names[n] labels resultIds[n].
			for (int n = 0; ~n > ~(1565321567 * Stats.resultCount); ++n) {
				names[n] = OutboundPacket.nameOf(values[332], Lookup.find(matches[n], values[291], Context.active));
			}
			Context.showResults(names, Shared.resultIds, (byte) values[383]);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, strings[4] + mode + (char) values[3] + extended + (char) values[3] + ((filter != null) ? strings[3] : strings[1]) + (char) values[4]);
		}
	}

	static final int decodeFlags(final int id, final int flags) {
		final int[] values = Config3.values;
		try {
			++PageLoader.lookupCount;
			final int low = values[188] & flags;
			// Runs before a code is chosen, for any id other than values[369].
			if (id != values[369]) {
				collectMatches(values[163], true, null);
			}
			// Java uses only the low five bits of an int shift count, and 1920858406 & 31 is 6.
			final int high = (flags & values[633]) >> 1920858406;
			if (values[153] == low) {
				if (0 == high) {
					return 1;
				}
				// This test comes before the tests for 2 and 3, so a match here returns 2 whatever
				// high is.
				if (values[16] != ~high) {
					if (2 == high) {
						return 4;
					}
					if (high == 3) {
						return values[121];
					}
					return 0;
				} else {
					return 2;
				}
			} else {
				if (values[29] != low && values[156] != low) {
					return 0;
				}
				if (0 == high) {
					return values[152];
				}
				if (~high != values[16]) {
					if (values[23] == ~high) {
						return values[46];
					}
					if (values[198] != ~high) {
						return 0;
					}
					return values[250];
				} else {
					return values[18];
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, strings[0] + id + (char) values[3] + flags + (char) values[4]);
		}
	}

	/**
	 * A one-character input also gets XOR 2; combined with decodeString's index-0 key of 70, that
	 * char is XORed with 68 in all.
	 */
	private static char[] toCharArrayFixed(final String s) {
		final char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x2;
		}
		return cs;
	}

	static final void renderPage(final CacheBase cb, final int progress) {
		try {
			++PageLoader.loadCount;
			// The payload's stack size is changed in place first, and the changed value times a
			// constant becomes the index, so the field changes even if indexing then fails.
			final int value = ((int[]) ((IntStackOwner) cb).intStack)[(((StackState) ((Cursor2) cb).payload).intStackSize -= -301240963) * -674876459];
			// The result is unused, but (progress + 55) / 34 is 0 for progress -88 to -22, so
			// those calls throw ArithmeticException before anything is pushed.
			final int nop = 28 % ((progress + 55) / 34);
			Painter.push(0, cb, Spawner.lookup(78, value));
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex,
					strings[2] + ((cb != null) ? strings[3] : strings[1]) + ',' + progress + ')');
		}
	}

	/**
	 * XORs each char in place with a key that repeats every five positions, so index 6 uses 21
	 * just as index 1 does; the input array is overwritten.
	 */
	private static String decodeString(final char[] cs) {
		final int length = cs.length;
		final char[] chars = cs;
		for (int n = 0; length > n; ++n) {
			final char c = chars[n];
			int key;
			switch (n % 5) {
				case 0:
					key = 70;
					break;
				case 1:
					key = 21;
					break;
				case 2:
					key = 108;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 2;
					break;
			}
			chars[n] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Like decodeFlags, but reads MaterialMatcher.values; it shares the strings table and
	 * lookupCount.
	 */
	static final int decodeFlagsCopy(final int id, final int flags) {
		final int[] values = MaterialMatcher.values;
		try {
			++PageLoader.lookupCount;
			final int low = values[188] & flags;
			if (id != values[369]) {
				collectMatches(values[163], true, null);
			}
			final int high = (flags & values[633]) >> 1920858406;
			if (values[153] == low) {
				if (0 == high) {
					return 1;
				}
				if (values[16] != ~high) {
					if (2 == high) {
						return 4;
					}
					if (high == 3) {
						return values[121];
					}
					return 0;
				} else {
					return 2;
				}
			} else {
				if (values[29] != low && values[156] != low) {
					return 0;
				}
				if (0 == high) {
					return values[152];
				}
				if (~high != values[16]) {
					if (values[23] == ~high) {
						return values[46];
					}
					if (values[198] != ~high) {
						return 0;
					}
					return values[250];
				} else {
					return values[18];
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, strings[0] + id + (char) values[3] + flags + (char) values[4]);
		}
	}

	/**
	 * Like renderPage, but pushes to Painter2.
	 */
	static final void drawPage(final CacheBase cb, final int progress) {
		try {
			++PageLoader.loadCount;
			final int value = ((int[]) ((IntStackOwner) cb).intStack)[(((StackState) ((Cursor2) cb).payload).intStackSize -= -301240963) * -674876459];
			final int nop = 28 % ((progress + 55) / 34);
			Painter2.push(0, cb, Spawner.lookup(78, value));
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex,
					strings[2] + ((cb != null) ? strings[3] : strings[1]) + ',' + progress + ')');
		}
	}

}
