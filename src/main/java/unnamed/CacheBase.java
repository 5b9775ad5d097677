package unnamed;

class CacheBase implements GameObject {
	// what a GLSL draw slot's pass holds (RenderStateHelper2)
	int flags;
	Object value;
	int typeId;
	int tag;
	Object storage;
	int state;
	int mode;
	java.util.HashMap map;
	int kind;
	int type;
	Object context;
	Object stack;
	Object entry;
	// What RenderStateHelper binds for a handler: the effect's parameters and the handler.
	Object sampler;
	Object matrixSampler;
	Object shaderSampler;
	BaseHandler handler;
	/**
	 * Both constructors do the same. The int one ignores its argument, and subclasses pass theirs
	 * up through it.
	 */
	CacheBase() {
	}

	CacheBase(int dummy) {
	}
}
