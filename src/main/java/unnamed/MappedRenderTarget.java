package unnamed;

// A device surface that can be bound as the depth surface of a render target binding.
interface MappedRenderTarget extends TextureSurface, DrawOptions {
}
