package unnamed;

// Heads the toolkits: target is the surface that a toolkit draws into (its clip and row stride).
class RendererBase extends RenderTargetHolder {
	RendererBase(int dummy) {
		super(dummy);
	}
}
