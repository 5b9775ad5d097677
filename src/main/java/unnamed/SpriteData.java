/*
 * Plain holder for an index, defaulting to -1, flags and five short bounds.
 */
package unnamed;

final class SpriteData {
	int index = -1;
	byte flags;
	short left;
	short top;
	short right;
	short bottom;
	short depth;
}
