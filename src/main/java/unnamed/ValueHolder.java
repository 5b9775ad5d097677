package unnamed;

/**
 * A ShaderTable subclass adding one Object field, value; the constructor forwards its argument.
 */
class ValueHolder extends ShaderTable {
	Object value;
	ValueHolder(int dummy) {
		super(dummy);
	}
}
