package unnamed;

// A target that a frame buffer or render target draws into: a texture level, a renderbuffer or a surface.
interface DrawOptions {
}
