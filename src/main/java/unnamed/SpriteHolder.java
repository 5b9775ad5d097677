/*
 * Extends Dimensions with the sprite object that SpriteLookup.find casts and returns.
 */
package unnamed;

class SpriteHolder extends Dimensions {
	Object sprite;
	SpriteHolder(int dummy) {
		super(dummy);
	}
}
