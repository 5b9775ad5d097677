/*
 * Keeps one ShaderProgram3 as the current effect for a D3dDevice and loads its vertex and pixel
 * shader handles into the device. setEffect switches programs and pushes the handles at once only
 * while attached; apply requires a current program, pushes it and sets attached; reset clears both
 * shaders and the device's batchFlusher, detaches, and unbinds listeners on stages 1 then 0.
 * isActive reports whether the device's batchFlusher is still the current program.
 */
package unnamed;

final class RenderSession extends Selector
{
	@Override
	final boolean isActive()
	{
		try {
			return this.renderer.batchFlusher == this.current;
		} catch (SilentRuntimeException err) {
			throw err;
		}
	}

	@Override
	final boolean setEffect(Effect effect)
	{
		try {
			// Reselecting the current effect returns true without touching the device; an effect
			// that is not ready returns false and leaves current unchanged.
			if (this.current == effect)
				return true;
		} catch (SilentRuntimeException err) {
			throw err;
		}
		try {
			if (!effect.isReady())
				return false;
		} catch (SilentRuntimeException err) {
			throw err;
		}
		try {
			// Any Effect other than ShaderProgram3 throws ClassCastException here; current is
			// replaced before the hash check, so it stays changed even when
			// IllegalArgumentException follows.
			this.current = ((ShaderProgram3)effect);
			this.hash = (computeHash(effect) * 747576211);
			if (this.hash * -782681445 == -1)
				throw new IllegalArgumentException();
		} catch (SilentRuntimeException err) {
			throw err;
		}
		try {
			if (this.attached) {
				this.renderer.setVertexShader(this.current.vertexHandle);
				this.renderer.setPixelShader(this.current.pixelHandle);
				this.renderer.batchFlusher = this.current;
			}

			return true;
		} catch (SilentRuntimeException err) {
			throw err;
		}
	}

	@Override
	final Texture2 createSampler(CacheBase cache)
	{
		return new ColorLookup(this, cache);
	}

	@Override
	final void apply()
	{
		try {
			if (this.current == null)
				throw new SilentRuntimeException();
		} catch (SilentRuntimeException err) {
			throw err;
		}
		this.renderer.setVertexShader(this.current.vertexHandle);
		this.renderer.setPixelShader(this.current.pixelHandle);
		this.renderer.batchFlusher = this.current;
		this.attached = true;
	}

	@Override
	final Effect createEffect(Context2 context, CacheBase cache)
	{
		return new ShaderProgram3((D3dDevice)context, this, cache);
	}

	@Override
	final void reset()
	{
		this.renderer.setVertexShader(0L);
		this.renderer.setPixelShader(0L);
		this.attached = false;
		this.renderer.batchFlusher = null;
		this.renderer.selectStage(1);
		this.renderer.bindListener(null);
		this.renderer.selectStage(0);
		this.renderer.bindListener(null);
	}

	RenderSession(D3dDevice renderer, ShaderOptions options)
	{
		super(renderer, options);
		this.renderer = renderer;
		this.attached = false;
	}

	private D3dDevice renderer;
	private ShaderProgram3 current;
	private boolean attached;
}
