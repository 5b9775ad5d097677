/*
 * Pairs an owning ByteChannel with a short x offset and a byte-sized y offset and layer.
 */
package unnamed;

final class Placement {

	byte offsetY;
	byte layer;
	ByteChannel owner;
	short offsetX;

	/**
	 * The narrowing casts wrap, so a layer of 200 is stored as -56.
	 */
	Placement(ByteChannel owner, int offsetX, int offsetY, int layer) {
		this.owner = owner;
		this.offsetX = (short) offsetX;
		this.offsetY = (byte) offsetY;
		this.layer = (byte) layer;
	}

}
