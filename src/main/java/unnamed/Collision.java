/*
 * Extends Range with one boolean flag, enabled, which starts false.
 */
package unnamed;

class Collision extends Range {
	boolean enabled;

	Collision(int dummy) {
		super(dummy);
	}
}
