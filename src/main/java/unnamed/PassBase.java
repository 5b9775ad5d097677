/*
 * Abstract task whose subclasses supply a Mesh through getState.
 */
package unnamed;

abstract class PassBase extends AbstractTask
{
	abstract Mesh getState();
}
