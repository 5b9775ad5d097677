/*
 * Mutable holder for three int values with no behaviour.
 */
package unnamed;

final class Triplet {
    int first;
    int second;
    int third;
}
