/*
 * Extends WallState with an int spriteId; the constructor passes its argument up.
 */
package unnamed;

class SpriteRef extends WallState {
	int spriteId;
	SpriteRef(int dummy) {
		super(dummy);
	}
}
