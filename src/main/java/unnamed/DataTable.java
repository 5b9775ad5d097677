package unnamed;

class DataTable extends Container {
	// what a water pass holds (ShaderUniforms, ShaderStateUpdater)
	Object lightColourUniform;
	// By a script id's high 16 bits; what a group's entry holds nothing shows, so each stays empty.
	static CacheBase[] entries = new CacheBase[1 << 16];
	Object linkedData;
	/**
	 * The dummy value is only passed to Container's constructor.
	 */
	DataTable(int dummy) {
		super(dummy);
	}
}
