/*
 * A single static int, i, held as state that the whole program shares.
 */
package unnamed;

final class ToneLevel {
	static int i;
}
