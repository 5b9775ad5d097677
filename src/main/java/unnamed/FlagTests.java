/*
 * Stateless predicates over an int bit set. Each one tests masks on the first argument, and a few
 * also read the second argument despite its name. Many simple tests appear under several names
 * with identical masks. Compound tests build on these and on FlagChecks. They mix the
 * non-short-circuit | and & with || and &&, so every operand joined by | or & is always evaluated.
 */
package unnamed;

final class FlagTests {
	
	static final boolean isFinalAccessible(int flags, int _unused) {
		// The & does not short-circuit, so both FlagChecks calls always run.
		return FlagChecks.isComposite(flags, _unused) & FlagChecks.alwaysFalse(flags, _unused);
	}

	static final boolean isFinal(int flags, int _unused) {
		return (flags & 16) != 0;
	}

	static final boolean hasMarkerFlags(int flags, int _unused) {
		// Same mask as hasMarkerFlagsAlt and hasMarkerFlagsC; isStrictCheck and isNativeOrPlain
		// use the latter.
		return (flags & 540800) != 0;
	}

	static final boolean isAnyKind(int flags, int _unused) {
		// neverTrue returns false, and isStrictAndNoOp ANDs with it, so this returns false for
		// every input.
		return (neverTrue(flags, _unused) | isStrictAndNoOp(flags, _unused));
	}

	static final boolean isStrict(int flags, int _unused) {
		return (flags & 2048) != 0;
	}

	static final boolean isSynchronized(int flags, int _unused) {
		return (flags & 32) != 0;
	}

	static final boolean isStrictOrPlain(int flags, int _unused) {
		// isStrictCheck can only be true when bit 2048 is set, and then the first term is already
		// true. So the result equals (flags & 34816) != 0; for example, flags 32768 gives true
		// through isMandated.
		return ((flags & 2048) != 0 | isMandated(flags, _unused)) || isStrictCheck(flags, _unused);
	}

	static final boolean isPublicOrSynchronized(int flags, int _unused) {
		// Mask 33 covers bits 1 and 32: flags 32 gives true, flags 2 gives false.
		return (flags & 33) != 0;
	}

	static final boolean isInlinable(int flags, int _unused) {
		// FlagChecks.isCombined is tested first, and && skips the rest when it fails. The second
		// argument is read here: only when none of its 55 bits are set does the group on bit 8192,
		// hasBits400 and isMaskedSecondary count.
		return FlagChecks.isCombined(flags, _unused)
				&& (((flags & 36864) != 0 | isSyncFlagged(flags, _unused) | FlagChecks.isMaskedPrimary(flags, _unused)) || ((_unused & 55) == 0 & ((flags & 8192) != 0 | FlagChecks.hasBits400(flags, _unused) | FlagChecks.isMaskedSecondary(flags, _unused))));
	}

	static final boolean hasVisibilityAndCode(int flags, int _unused) {
		// Masks 33, 34 and 52 together cover bits 1, 2, 4, 16 and 32, so this equals (flags & 55)
		// != 0 with bit 2048 also required. Flags 2049 gives true; flags 2048 gives false.
		return (isPublicOrSynchronized(flags, _unused) | isPrivateOrSynchronized(flags, _unused) | hasProtectedFlags(flags, _unused)) & isStrictFlag(flags, _unused);
	}

	static final boolean hasAnyStructure(int flags, int _unused) {
		// The || short-circuits, so a hit on mask 458752 skips both helper calls.
		return (flags & 458752) != 0 || isPublicOrSynchronized(flags, _unused) || hasVisibilityAndCode(flags, _unused);
	}

	static final boolean hasSpecialFlags(int flags, int _unused) {
		return (flags & 50560) != 0;
	}

	static final boolean isAbstract(int flags, int _unused) {
		return (flags & 1024) != 0;
	}

	static final boolean isSyncFlagged(int flags, int _unused) {
		return (flags & 32) != 0;
	}

	static final boolean isPrivateOrSynchronized(int flags, int _unused) {
		return (flags & 34) != 0;
	}

	static final boolean hasMarkerFlagsAlt(int flags, int _unused) {
		return (flags & 540800) != 0;
	}

	static final boolean neverTrue(int _unused, int __unused) {
		return false;
	}

	static final boolean isBridgeLike(int flags, int _unused) {
		// The second argument picks the last operand: if any of its 55 bits are set,
		// isAnnotatedOrAccessible is used; otherwise isStrictCheck.
		return (isNativeOrVarargs(flags, _unused) | (flags & 65536) != 0 | ((_unused & 55) != 0 ? isAnnotatedOrAccessible(flags, _unused) : isStrictCheck(flags, _unused)));
	}

	static final boolean hasFlagsOrHidden(int flags, int _unused) {
		return (flags & 458752) != 0 || isPrivateOrSynchronized(flags, _unused) || hasVisibilityAndCode(flags, _unused);
	}

	static final boolean isStrictAndNoOp(int _unused, int __unused) {
		// Always false, because neverTrue is false; isStrictFlagB still runs, since & does not
		// short-circuit.
		return neverTrue(_unused, __unused) & isStrictFlagB(_unused, __unused);
	}

	private static final boolean isDeprecatedBit(int flags, int _unused) {
		return (flags & 65536) != 0;
	}

	static final boolean isMandated(int flags, int _unused) {
		return (flags & 32768) != 0;
	}

	static final boolean hasCoreFlags(int flags, int _unused) {
		return (flags & 55) != 0;
	}

	static final boolean isNativeOrVarargs(int flags, int _unused) {
		// The first part needs both bits 512 and 32. Flags 544 gives true; flags 512 alone gives
		// false unless bit 8 or 16 is also set.
		return (flags & 544) == 544 | (flags & 24) != 0;
	}

	static final boolean isNativeOrPlain(int flags, int _unused) {
		return hasMarkerFlagsC(flags, _unused) || isStrictCheck(flags, _unused);
	}

	static final boolean hasMemberFlags(int flags, int _unused) {
		return (flags & 458752) != 0 || hasProtectedFlags(flags, _unused) || hasVisibilityAndCode(flags, _unused);
	}

	static final boolean isAnnotatedOrAccessible(int _unused, int __unused) {
		// Requires bit 2048 in the first argument and a 55-mask bit in the second, through
		// isStrictAndCore. Then any of bit 8192, isNativeOrVarargs or bit 65536 in the first
		// argument must also hold.
		return isStrictAndCore(_unused, __unused)
				& ((_unused & 8192) != 0 | isNativeOrVarargs(_unused, __unused) | isDeprecatedBit(_unused, __unused));
	}

	static final boolean isStrictFlag(int flags, int _unused) {
		return (flags & 2048) != 0;
	}

	static final boolean isStrictFlagB(int flags, int __unused) {
		return (flags & 2048) != 0;
	}

	static final boolean isStrictFlagC(int flags, int __unused) {
		return (flags & 2048) != 0;
	}

	static final boolean isStrictFlagD(int flags, int __unused) {
		return (flags & 2048) != 0;
	}

	static final boolean hasProtectedFlags(int flags, int _unused) {
		return (flags & 52) != 0;
	}

	static final boolean isTransientOrVarargs(int flags, int _unused) {
		return (flags & 384) != 0;
	}

	static final boolean hasFieldFlags(int flags, int _unused) {
		return ((flags & 262144) != 0 | isNativeFlag(flags, _unused)) || isStrictCheck(flags, _unused);
	}

	static final boolean hasAccessFlags(int flags, int _unused) {
		// isFinalAndStrict only holds when bit 16 is set, which isFinalFlag already covers, so the
		// result equals (flags & 393232) != 0.
		return (((flags & 393216) != 0 | isFinalFlag(flags, _unused)) || isFinalAndStrict(flags, _unused));
	}

	static final boolean isFinalFlag(int flags, int __unused) {
		return (flags & 16) != 0;
	}

	static final boolean isNativeFlag(int flags, int _unused) {
		return (flags & 256) != 0;
	}

	static final boolean hasCoreFlagsB(int flags, int _unused) {
		return (flags & 55) != 0;
	}

	static final boolean isFinalAndStrict(int _unused, int __unused) {
		return isFinalFlag(_unused, __unused) & isStrictFlagF(_unused, __unused);
	}

	static final boolean hasCoreFlagsC(int flags, int _unused) {
		return (flags & 55) != 0;
	}

	static final boolean hasFlagsOrFlags(int flags, int _unused) {
		return (flags & 458752) != 0 || (FlagChecks.hasBits220Or18b(flags, _unused) || FlagChecks.hasBits10b(flags, _unused));
	}

	static final boolean isStrictFlagE(int flags, int _unused) {
		return (flags & 2048) != 0;
	}

	static final boolean hasMarkerFlagsC(int flags, int _unused) {
		return (flags & 540800) != 0;
	}

	static final boolean isMaskedMatch(int _unused, int __unused) {
		return FlagChecks.isMaskedLeft(_unused, __unused)
				& FlagChecks.isMaskedRight(_unused, __unused);
	}

	static final boolean isStrictCheck(int flags, int _unused) {
		// Bit 2048 is needed for every true result; flags without it return false before any other
		// test.
		if (!isStrict(flags, _unused))
			return false;
		// For example, flags 2048|256 gives true through isNativeFlag. Flags 2048|8192 gives true
		// only when the second argument has none of the 55 bits.
		return ((flags & 36864) != 0 | hasMarkerFlagsC(flags, _unused) | isNativeFlag(flags, _unused)
				| ((_unused & 55) == 0 & ((flags & 8192) != 0 | isNativeOrVarargs(flags, _unused) | isDeprecatedBit(flags, _unused))));
	}

	static final boolean isStrictAndCore(int flags, int _unused) {
		// Mask 55 is applied to the second argument, and && skips that test when bit 2048 is
		// missing from the first.
		return (flags & 2048) != 0 && (_unused & 55) != 0;
	}

	static final boolean isStrictFlagF(int flags, int __unused) {
		return (flags & 2048) != 0;
	}

}
