package unnamed;

// A frame buffer attachment, as Sink2.
interface ChangeListener extends Sink2 {
}
