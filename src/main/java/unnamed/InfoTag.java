package unnamed;

// View: what the toolkit tells of its graphics adapter (Context2.getAdapterInfo).
class InfoTag extends CacheBase {
	int vendor;
	String driver;
	long driverVersion;
	String description;

	InfoTag(int dummy) {
		super(dummy);
	}
}
