/*
 * Combines Callback and DrawOptions and adds one integer callback.
 */
package unnamed;

interface Sink2 extends Callback, DrawOptions {
    void accept(int i);
}
