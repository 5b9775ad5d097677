/*
 * Plain holder: the constructor keeps color as an int, narrows the other ints to bytes, and stores
 * both arrays without copying.
 */
package unnamed;

final class SpriteHeader {

	int[] objectIds;
	byte[] objectTypes;
	byte x;
	byte y;
	byte overlay;
	int color;
	byte shape;

	SpriteHeader(final int id, final int w, final int o, final int h, final int f, final int[] ix, final byte[] data) {
		this.x = (byte) id;
		this.y = (byte) w;
		this.color = o;
		this.overlay = (byte) h;
		this.shape = (byte) f;
		this.objectIds = ix;
		this.objectTypes = data;
	}
}
