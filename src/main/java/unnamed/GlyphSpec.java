package unnamed;

// A mask that a toolkit draws sprites and colours through.
abstract class GlyphSpec {
}
