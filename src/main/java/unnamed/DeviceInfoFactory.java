package unnamed;

final class DeviceInfoFactory {

	// Fills info with the adapter's vendor, driver name and version and description, and returns it.
	static final CacheBase create(int check, int kind, int vendor, String driver, long driverVersion, InfoTag info, String description) {
		// The check and kind values are not read. Only info is changed and returned.
		info.vendor = vendor;
		info.driver = driver;
		info.driverVersion = driverVersion;
		info.description = description;
		return info;
	}
}
