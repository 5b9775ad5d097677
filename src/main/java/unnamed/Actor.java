/*
 * SpriteRef subclass adding untyped cursor and state fields; the argument passes up.
 */
package unnamed;

class Actor extends SpriteRef {
	Object cursor;
	Object state;
	Actor(int dummy) {
		super(dummy);
	}
}
