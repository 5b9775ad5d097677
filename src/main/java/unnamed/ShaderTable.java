package unnamed;

class ShaderTable extends ResourceRef {
	Object data;
	Object tag;
	Object key;
	ShaderTable(int dummy) {
		super(dummy);
	}
}
