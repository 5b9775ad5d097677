/*
 * Adds a list slot of any type to PoolConfig, null at first.
 */
package unnamed;

class Owner extends PoolConfig {
	Object list;

	Owner(int dummy) {
		super(dummy);
	}
}
