/*
 * Extends EntityHolder with an enabled flag, false until set.
 */
package unnamed;

class StateConfig extends EntityHolder {
	boolean enabled;
	StateConfig(int dummy) {
		super(dummy);
	}
}
