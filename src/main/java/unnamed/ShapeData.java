/*
 * A SpriteHolder subtype that adds one Object field, points, and forwards its constructor
 * argument.
 */
package unnamed;

class ShapeData extends SpriteHolder {
	Object points;
	ShapeData(int dummy) {
		super(dummy);
	}
}
