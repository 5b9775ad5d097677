package unnamed;

/**
 * What an effect file holds: the descriptors of its effects (a name, a vertex and a pixel shader
 * path) and of the parameters they share, in two lists (each gives its registers per effect).
 */
final class ShaderOptions {
	CacheBase[] effects;
	CacheBase[] primary;
	CacheBase[] secondary;

	/**
	 * The arrays are kept as given, not copied, so later changes to them show through here.
	 */
	ShaderOptions(CacheBase[] effects, CacheBase[] primary, CacheBase[] secondary) {
		this.effects = effects;
		this.primary = primary;
		this.secondary = secondary;
	}
}
