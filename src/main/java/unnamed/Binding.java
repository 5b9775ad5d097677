/*
 * Wraps one CacheBase target, set at construction and left mutable.
 */
package unnamed;

final class Binding {
	CacheBase target;

	Binding(CacheBase target) {
		this.target = target;
	}
}
