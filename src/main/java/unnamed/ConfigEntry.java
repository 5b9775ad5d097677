/*
 * An empty abstract base type that declares no fields or methods.
 */
package unnamed;

abstract class ConfigEntry {
}
