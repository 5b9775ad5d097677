package unnamed;

class ValueNode extends MkHolder {
	Object value;
	ValueNode(int dummy) {
		super(dummy);
	}
}
