/*
 * Static shared state set up once at class load: a pooled default object, a Seed(1, 0), a
 * zero-filled 256-entry short table and counters.
 */
package unnamed;

final class LookupTables {

	static CacheBase defaultObject = PoolFactory.create(new EntityHolder(55), 4, 23);
	static int counterA;
	static int counterB;
	static Seed randomSeed;
	static Rasterizer streamHandle;
	static short[] lookupShorts;
	static int currentIndex;

	static {
		lookupShorts = new short[256];
		randomSeed = new Seed(1, 0);
		currentIndex = 0;
	}
}
