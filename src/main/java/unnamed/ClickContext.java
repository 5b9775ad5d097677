/*
 * Holds one shared static int, slot; there is no logic of its own.
 */
package unnamed;

final class ClickContext {
	static int slot;
}
