/*
 * Listener that also receives a no-argument step() callback.
 */
package unnamed;

interface Stepper extends Listener {
    void step();
}
