/*
 * Builds 16384-entry sine and cosine tables scaled by 16384 and truncated to int, and maps an
 * index wrapped to 0..16383 onto radians across one turn.
 */
package unnamed;

final class TrigTables
{
	static int sinTable[];

	static final float indexToRadians(int i)
	{
		i &= 16383;
		return (float) (i / 16384.0f * 6.283185307179586);
	}

	static int cosTable[];

	static
	{
		cosTable = new int[16384];
		sinTable = new int[16384];
		double d = 3.834951969714103E-4;
		for (int i = 0; i < 16384; i++)
		{
			sinTable[i] = (int) (16384.0 * Math.sin(i * d));
			cosTable[i] = (int) (16384.0 * Math.cos(i * d));
		}
	}
}
