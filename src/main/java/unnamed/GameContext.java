/*
 * Adds an untyped amount field to SlotView; the constructor forwards its int.
 */
package unnamed;

class GameContext extends SlotView {
	Object amount;
	GameContext(int dummy) {
		super(dummy);
	}
}
