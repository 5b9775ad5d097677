package unnamed;

final class ConfigArchives {
	// The archive whose entities StringTable.loadIntoSlotAlt pushes; nothing shows what sets it.
	static CacheBase entityArchive;
}
