/*
 * Model renderer whose readiness check passes its stored cache entry to
 * ShaderStateUpdater.linkNodeFields and returns that result.
 */
package unnamed;

final class PendingCheck extends ModelRenderer
{
	private CacheBase entry;

	@Override
	final boolean checkReady() throws ConfigException {
		return ShaderStateUpdater.linkNodeFields(entry);
	}

	PendingCheck(CacheBase entry, Context2 renderer) {
		super(renderer);
		this.entry = entry;
	}
}
