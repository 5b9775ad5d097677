package unnamed;

final class PrimaryLayer {
	// The raster EntityRenderer applies its levels to; nothing shows what sets it.
	static CacheBase current;
}
