/*
 * A single static float, offset, shared by every class that reads it.
 */
package unnamed;

final class Timing {
	static float offset;
}
