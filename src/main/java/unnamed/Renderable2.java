package unnamed;

interface Renderable2 extends Output
{
    void unlock();
    
    void resize(final int size);
}
