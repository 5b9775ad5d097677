/*
 * Sine and cosine tables with 16384 steps per full turn, each step 2π/16384 radians, so index 4096
 * is π/2.
 */
package unnamed;

final class TrigTable {

	static float[] sinTable;
	static float[] cosTable;

	static {
		sinTable = new float[16384];
		cosTable = new float[16384];
		double radSize = 0.0003834951969714103D;

		for(int index = 0; index < 16384; ++index) {
			sinTable[index] = (float)Math.sin((double)index * radSize);
			cosTable[index] = (float)Math.cos((double)index * radSize);
		}
	}
}
