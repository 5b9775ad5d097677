/*
 * Holds the target that RenderContext.isAvailable tests against null to tell whether a toolkit can
 * draw.
 */
package unnamed;

class RenderTargetHolder extends CacheBase {
	Object target;
	RenderTargetHolder(int dummy) {
		super(dummy);
	}
}
