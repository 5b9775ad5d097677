/*
 * Fixed shared instances, each carrying an integer code from 0 to 5; the private constructor
 * limits creation to this class's static initialisation.
 */
package unnamed;

final class PhaseKind {
	static PhaseKind STATE_ONE;
	int code;
	static PhaseKind STATE_THREE;
	static PhaseKind STATE_TWO;
	static PhaseKind STATE_FIVE;
	static PhaseKind STATE_ZERO = new PhaseKind(0);

	static {
		STATE_ONE = new PhaseKind(1);
		new PhaseKind(4);
		STATE_FIVE = new PhaseKind(5);
		STATE_THREE = new PhaseKind(3);
		STATE_TWO = new PhaseKind(2);
	}

	private PhaseKind(int code) {
		this.code = code;
	}
}
