/*
 * Holds one static int field, i, which stays zero until assigned.
 */
package unnamed;

final class SpeedLevel {
	static int i;
}
