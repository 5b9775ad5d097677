/*
 * Plain holder for the four int edges of a rectangle; no code here keeps them ordered.
 */
package unnamed;

final class Rect2 {
   int left;
   int top;
   int right;
   int bottom;
}
