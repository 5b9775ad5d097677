/*
 * Abstract task whose subclasses supply a Result through getContent.
 */
package unnamed;

abstract class ViewBase2 extends AbstractTask {
  abstract Result getContent();
}
