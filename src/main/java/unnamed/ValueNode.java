package unnamed;

/**
 * An IdNode subclass adding one Object field, value; the constructor forwards its argument.
 */
class ValueNode extends IdNode {
	Object value;
	ValueNode(int dummy) {
		super(dummy);
	}
}
