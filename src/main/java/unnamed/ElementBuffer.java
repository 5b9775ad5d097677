/*
 * A buffer object for element data whose overrides forward to the base class and expose those
 * methods as public final; it also keeps a CacheBase reached through getTarget.
 */
package unnamed;

final class ElementBuffer extends AbstractBufferObject implements Renderable2 {

	private CacheBase target2;

	@Override
	public final long poll(int offset, int length) {
		return super.poll(offset, length);
	}

	final CacheBase getTarget() {
		return this.target2;
	}
	
	@Override
	public final void clear() {
		super.clear();
	}

	ElementBuffer(GlContext owner, CacheBase target, boolean streamed) {
		// GL_ELEMENT_ARRAY_BUFFER_ARB
		super(owner, 34963, streamed);
		this.target2 = target;
	}

	@Override
	public final void resize(int elementCount) {
		// The argument is an element count, and the base receives bytes: that count times a unit
		// size read through target2's value.
		super.resize(elementCount * (-1132830911 * ((Counter2) ((EntityHolder) target2).value).unitSize));
	}

	@Override
	public final int size() {
		return super.size();
	}

	@Override
	public final boolean offer(int offset, int length, long source) {
		return super.offer(offset, length, source);
	}

	@Override
	public final void unlock() {
		super.unlock();
	}
}
