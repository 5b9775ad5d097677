package unnamed;

// A depth surface that a render target binding draws with (RendererState.setRenderTarget).
interface DrawOptions {
}
