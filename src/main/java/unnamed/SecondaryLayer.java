package unnamed;

final class SecondaryLayer {
	// The raster EntityRenderer applies its levels to; nothing shows what sets it.
	static CacheBase current;
}
