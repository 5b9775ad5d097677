package unnamed;

// A coverage mask that a toolkit scan-converts shadows into.
abstract class Sink implements Cell {
}
