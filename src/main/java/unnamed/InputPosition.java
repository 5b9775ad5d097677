/*
 * Adds an int inputPos field to BitCounter; the constructor forwards its int.
 */
package unnamed;

class InputPosition extends BitCounter {
	int inputPos;
	InputPosition(int dummy) {
		super(dummy);
	}
}
