package unnamed;

final class SpriteHeader {

	int[] indices;
	byte[] data;
	byte typeId;
	byte width;
	byte height;
	int offset;
	byte flags;

	SpriteHeader(final int id, final int w, final int o, final int h, final int f, final int[] ix, final byte[] data) {
		this.typeId = (byte) id;
		this.width = (byte) w;
		this.offset = o;
		this.height = (byte) h;
		this.flags = (byte) f;
		this.indices = ix;
		this.data = data;
	}
}
