/*
 * An interface that extends FrameListener and declares no members of its own.
 */
package unnamed;

interface Renderable extends FrameListener {
}
