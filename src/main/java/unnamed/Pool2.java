/*
 * Built from an int and a size; the class keeps no fields.
 */
package unnamed;

final class Pool2 {
	Pool2(int dummy, int size) {
	}
}
