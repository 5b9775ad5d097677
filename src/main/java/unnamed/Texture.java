package unnamed;

/**
 * A texture of the Direct3D toolkit (D3dDevice): the device's handle of it, its pixel format and the
 * layout of its data, and how it is sampled. start binds it to the device's selected stage.
 */
abstract class Texture {
	// The lookup store that OpcodeInterpreter.resolveHandle hands to Lookup.find.
	static CacheBase defaultFlags;

	D3dDevice device;
	CacheBase format;
	CacheBase layout;
	boolean mipmaps;
	int size;
	long handle;
	/**
	 * Both axes wrap until changed.
	 */
	boolean wrapU = true, wrapV = true;
	SentinelPair filter = SentinelPair.SECOND;

	Texture(D3dDevice device, CacheBase format, CacheBase layout, boolean mipmaps, int size) {
		this.device = device;
		this.format = format;
		this.layout = layout;
		this.mipmaps = mipmaps;
		this.size = size;
	}

	abstract long getHandle();

	public void bind() {
		device.bindTexture(this);
	}

	/**
	 * start does nothing beyond bind, so any setup before drawing belongs in bind.
	 */
	public void start() {
		bind();
	}

	/**
	 * Only records the filter. Nothing reaches the device here.
	 */
	public void applyState(SentinelPair filter) {
		this.filter = filter;
	}

	// Hands the handle to the device, which releases it on its drawing thread.
	public void release() {
		// 0 means no handle, so releasing twice, or before a handle exists, does nothing.
		if (handle != 0L) {
			device.addReleasable(handle);
			// Cleared so the same handle is never handed to the device twice from here.
			handle = 0L;
		}
	}

	// The ground level that Scripts.drawArc projects an entity's corners at; nothing shows what sets it.
	int alpha;

	/** The zone that an entity stands in (GameState.resetState switches the region-load state by it). */
	static final int zoneOf(CacheBase entity, int check) {
		// Throws ClassCastException unless the entity is a Zoned. check is ignored.
		return ((Zoned) entity).zone;
	}
}
