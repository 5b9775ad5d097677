/*
 * AbstractTask subtype holding one CacheBase, set at construction.
 */
package unnamed;

final class EntityRef extends AbstractTask {
  CacheBase target;
  EntityRef(CacheBase a) {
    target = a;
  }
}
