/*
 * One shared CacheBase, secondaryType, which stays null until something assigns it.
 */
package unnamed;

final class TypeSet {
	static CacheBase secondaryType;
}
