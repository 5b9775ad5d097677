/*
 * Extends ChannelQueue with an unlock() call and a resize() that takes one int size.
 */
package unnamed;

interface Renderable2 extends ChannelQueue
{
    void unlock();
    
    void resize(final int size);
}
