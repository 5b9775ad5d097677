package unnamed;

/**
 * An UpdateTarget subclass adding kind, so it also carries the decoded value.
 */
class VarType extends UpdateTarget {
	int kind;
	VarType(int dummy) {
		super(dummy);
	}
}
