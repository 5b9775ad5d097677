/*
 * Record of a sprite's position, size, flag values, visibility and depth.
 */
package unnamed;

final class SpriteInfo {

	int startY;
	int startX;
	int width;
	int height;
	short flagsA;
	short flagsE;
	short flagsH;
	byte flagsD;
	boolean visible;
	int depth;

	/**
	 * Flag arguments are narrowed by cast, which drops high bits: a flagsA of 70000 is stored as
	 * 4464, and a flagsD of 300 as 44.
	 */
	SpriteInfo(int startX, int startY, int width, int height, int flagsA, int flagsE, int flagsH, int unusedInt,
			int flagsD, boolean unusedBoolean, boolean visible, int depth) {
		this.startX = startX;
		this.startY = startY;
		this.width = width;
		this.height = height;
		this.flagsA = (short) flagsA;
		this.flagsE = (short) flagsE;
		this.flagsH = (short) flagsH;
		this.flagsD = (byte) flagsD;
		this.visible = visible;
		this.depth = depth;
	}
}
