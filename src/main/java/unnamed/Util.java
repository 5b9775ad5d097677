package unnamed;

import java.util.Random;

final class Util {

	// A random index in [0, bound): OctaveNoise shuffles its permutation with it.
	static int nextIndex(int dummy, Random random, int bound) {
		// bound must be positive, or Random.nextInt throws IllegalArgumentException.
		return random.nextInt(bound);
	}
}
