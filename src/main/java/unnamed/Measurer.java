/*
 * Single-method interface that maps a byte value to an int measure.
 */
package unnamed;

interface Measurer {
   int measure(byte value);
}
