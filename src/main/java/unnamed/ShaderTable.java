package unnamed;

class ShaderTable extends ResourceRef {
	Object source;
	Object label;
	Object ids;
	Object data;
	Object tag;
	Object key;
	Object base;
	Object keys;
	ShaderTable(int dummy) {
		super(dummy);
	}
}
