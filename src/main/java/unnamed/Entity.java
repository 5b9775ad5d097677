package unnamed;

class Entity extends EntityData {
	// what a GLSL draw slot's pass holds (RenderStateHelper2)
	Object color;
	// what a water pass holds (ShaderUniforms, ShaderStateUpdater)
	Object planeUniform;
	Object secondarySampler;
	Object status;
	Object table;
	Object state;
	Object sequence;
	/**
	 * The collector may clear a SoftReference under memory pressure, so get() can return null.
	 */
	java.lang.ref.SoftReference reference;
	CacheBase owner;
	Object map;
	Object key;
	CursorIterable iterator;
	Object data;
	Object content;
	Object inUse256;
	Object slots;
	// A shader parameter's pixel shader path and its vertex registers, one per effect.
	Object pixelPath;
	Object indices;
	Object parent;
	Object label;
	Object renderState;
	Object location;
	Object keepAlive;
	Entity(int dummy) {
		super(dummy);
	}
}
