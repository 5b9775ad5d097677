package unnamed;

/**
 * Each subclass supplies its Mesh through getHandle.
 */
abstract class Provider extends BaseNode {
	abstract Mesh getHandle();
}
