/*
 * An abstract subtype of Sink with no members of its own.
 */
package unnamed;

abstract class Patch extends Sink {
}
