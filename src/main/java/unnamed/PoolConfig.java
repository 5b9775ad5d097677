/*
 * A Scale subtype adding two ints, repeatCount and level, both starting at zero.
 */
package unnamed;

class PoolConfig extends Scale {
	int repeatCount;
	int level;

	PoolConfig(int dummy) {
		super(dummy);
	}
}
