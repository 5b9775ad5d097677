package unnamed;

class EntityHolder extends Config {
	// what a GLSL draw slot's pass holds (RenderStateHelper2)
	Object entries;
	// what a water pass holds (ShaderUniforms, ShaderStateUpdater)
	Object offset;
	Object variants;
	Object source;
	Object stats;
	CacheBase value;
	Object slotInfo;
	AbstractTask sentinel;
	NodeRef ref;
	Object payload;
	Object list;
	Object link;
	Object iterNode;
	LinkedNode head;
	Object handle;
	Object detail;
	Counter2 definition;
	Object cursor;
	Object current;
	Object config;
	Config component;
	CacheBase cache;
	Object attachment;
	Object data;
	Object content;
	Object entity;
	// A pixel format's or data type's kind, whose code D3dDevice.getSurfaceFormatCode reads.
	Object info;
	EntityHolder(int dummy) {
		super(dummy);
	}
}
