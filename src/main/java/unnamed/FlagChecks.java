package unnamed;

/**
 * Bit tests for FlagTests. Where a test stands in FlagTests beside a plain one of the same shape,
 * it takes that one's mask: isCombined, isMaskedPrimary and isMaskedSecondary sit in isInlinable
 * where isStrictCheck tests 2048, 256 and 65536. The hasBits tests read their masks (hex) from their
 * names; the trailing "b" marks a second copy, as the B suffixes in FlagTests do: hasBits220Or18b is
 * FlagTests.isNativeOrVarargs (544 == 0x220, 24 == 0x18) and hasBits10b tests 0x10 like isFinal.
 */
final class FlagChecks {

	/**
	 * 2048 is 0x800, bit 11; isCombined and isMaskedLeft test the same bit.
	 */
	static final boolean isComposite(int flags, int _unused) {
		return (flags & 2048) != 0;
	}

	/**
	 * Ignores both arguments.
	 */
	static final boolean alwaysFalse(int _unused, int __unused) {
		return false;
	}

	static final boolean isCombined(int flags, int _unused) {
		return (flags & 2048) != 0;
	}

	static final boolean isMaskedPrimary(int flags, int _unused) {
		return (flags & 256) != 0;
	}

	static final boolean isMaskedSecondary(int flags, int _unused) {
		return (flags & 65536) != 0;
	}

	static final boolean hasBits400(int flags, int _unused) {
		return (flags & 0x400) != 0;
	}

	static final boolean hasBits220Or18b(int flags, int _unused) {
		// True when both 0x200 and 0x20 are set, or when 0x10 or 0x08 is set: 0x220 gives true,
		// 0x200 alone gives false.
		return (flags & 0x220) == 0x220 | (flags & 0x18) != 0;
	}

	static final boolean hasBits10b(int flags, int _unused) {
		return (flags & 0x10) != 0;
	}

	static final boolean isMaskedLeft(int flags, int _unused) {
		return (flags & 2048) != 0;
	}

	/**
	 * Tests the second argument, not the first; 55 is 0x37, which covers bits 0 to 2, 4 and 5.
	 */
	static final boolean isMaskedRight(int _unused, int mask) {
		return (mask & 55) != 0;
	}
}
