/*
 * Array buffer on the GL device that forwards sizing, locking, polling and upload calls to its
 * base class. lockRegion and isReady also keep the low byte of their value argument, which
 * getValue returns sign-extended; for example, 200 is stored and returned as -56. Both of those
 * methods always return true.
 */
package unnamed;

import jaclib.memory.Source;

final class VertexBuffer3 extends AbstractBufferObject implements RenderTarget3 {

    private byte value;

    @Override
    public final int size() {
        return super.size();
    }

    @Override
    public final void unlock() {
        super.unlock();
    }

    @Override
    public final void clear() {
        super.clear();
    }

    @Override
    public final boolean lockRegion(int offset, int value, Source source) {
        this.value = (byte)value;
        super.upload(offset, source);
        return true;
    }

    @Override
    public final long poll(int index, int amount) {
        return super.poll(index, amount);
    }

    @Override
    public final boolean offer(int index, int amount, long chunk) {
        return super.offer(index, amount, chunk);
    }

    @Override
    public final boolean isReady(int amount, int value) {
        this.value = (byte)value;
        super.resize(amount);
        return true;
    }

    final int getValue() {
        return value;
    }

    VertexBuffer3(GlContext device, boolean dynamic) {
        // 34962 = GL_ARRAY_BUFFER
        super(device, 34962, dynamic);
    }
}
