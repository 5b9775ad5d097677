/*
 * A marker interface with no methods, which any class may implement.
 */
package unnamed;

interface GameObject {
}
