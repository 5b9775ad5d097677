package unnamed;

interface Renderable2 extends ChannelQueue
{
    void unlock();
    
    void resize(final int size);

    // Fills the buffer from offset with length bytes of the source.
    boolean upload(int offset, int length, jaclib.memory.Source source);
}
