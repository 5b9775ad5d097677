/*
 * Task that carries one Node, supplied at construction and kept in a mutable package-visible
 * field.
 */
package unnamed;

final class ContextHolder extends AbstractTask {
    Node context;

    ContextHolder(Node context) {
        this.context = context;
    }
}
