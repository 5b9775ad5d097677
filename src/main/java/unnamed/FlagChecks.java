package unnamed;

/**
 * Bit tests for FlagTests. Where a test stands in FlagTests beside a plain one of the same shape,
 * it takes that one's mask: isCombined, isMaskedPrimary and isMaskedSecondary sit in isInlinable
 * where isStrictCheck tests 2048, 256 and 65536; hasBits220Or18b and hasBits10b read their masks
 * (hex) from their names, as hasBits400 does.
 */
final class FlagChecks {

	static final boolean isComposite(int flags, int _unused) {
		return (flags & 2048) != 0;
	}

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
		return (flags & 0x220) == 0x220 | (flags & 0x18b) != 0;
	}

	static final boolean hasBits10b(int flags, int _unused) {
		return (flags & 0x10b) != 0;
	}

	static final boolean isMaskedLeft(int flags, int _unused) {
		return (flags & 2048) != 0;
	}

	static final boolean isMaskedRight(int _unused, int mask) {
		return (mask & 55) != 0;
	}
}
