/*
 * Stores a new Binding and a value on the target, then returns that same target.
 */
package unnamed;

final class ObjectBinder {

    static final CacheBase bind(CacheBase target, Object value) {
        ((BindingHolder) target).binding = (new Binding(target));
        ((ValueHolder) target).value = value;
        return target;
    }

}
