/*
 * Adds no members of its own to those inherited from FrameListener.
 */
package unnamed;

interface Mesh extends FrameListener
{
}
