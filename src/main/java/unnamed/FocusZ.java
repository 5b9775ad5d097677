package unnamed;

// The camera focus z that ContextState.computeLayout sets from a packed tile coordinate (-1 when unset).
final class FocusZ {
	static int value;
}
