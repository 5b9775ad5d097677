/*
 * Adapts GpuBuffer to Sized: construction and readInto hand data and length to the superclass,
 * getSize reports 0, and getPosition asks Clock.
 */
package unnamed;

final class CompressedBlock extends GpuBuffer implements Sized
{

	@Override
	public final int getSize() {
		return 0;
	}

	CompressedBlock(final Context store, final int unused, final byte[] data, final int length) {
		super(store, data, length);
	}

	@Override
	public final long getPosition() {
		return Clock.now(19);
	}

	@Override
	public final void readInto(final int slot, final byte[] data, final int length) {
		this.upload(data, length);
	}
}
