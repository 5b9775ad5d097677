package unnamed;

// The camera focus x that ContextState.computeLayout sets from a packed tile coordinate (-1 when unset).
final class FocusX {
	static int value;
}
