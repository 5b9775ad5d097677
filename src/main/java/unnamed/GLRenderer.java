/*
 * Holds a single needsUpdate flag, false until something sets it.
 */
package unnamed;

final class GLRenderer {
	boolean needsUpdate;
}
