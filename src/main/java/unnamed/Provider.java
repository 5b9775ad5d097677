/*
 * An abstract task whose subclasses supply a Mesh through getHandle.
 */
package unnamed;

abstract class Provider extends AbstractTask {
	abstract Mesh getHandle();
}
