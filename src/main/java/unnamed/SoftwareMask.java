package unnamed;

/**
 * The software toolkit's mask: cache holds, as PixelSource.source and Cursor2.payload, the first
 * covered column and the number of covered columns of each row.
 */
final class SoftwareMask extends GlyphSpec {
	/**
	 * Row y covers columns starts[y] up to, but not including, starts[y] + counts[y].
	 */
	CacheBase cache;
}
