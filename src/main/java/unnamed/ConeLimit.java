/*
 * Adds an int minCosine, zero until set, to YComponent.
 */
package unnamed;

class ConeLimit extends YComponent {
	int minCosine;

	ConeLimit(int dummy) {
		super(dummy);
	}
}
