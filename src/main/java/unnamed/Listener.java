/*
 * Interface with int getters for a width and a height.
 */
package unnamed;

interface Listener
{
    int getWidth();
    int getHeight();
}
