package unnamed;

class ShaderTable extends ResourceRef {
	Object tag;
	Object key;
	ShaderTable(int dummy) {
		super(dummy);
	}
}
