package unnamed;

/** A picture that a toolkit can draw. */
abstract class Rasterizer {
}
