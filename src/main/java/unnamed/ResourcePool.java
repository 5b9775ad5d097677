/*
 * Built from an int and a size; the class keeps no fields.
 */
package unnamed;

final class ResourcePool {
	ResourcePool(int dummy, int size) {
	}
}
