/*
 * Static helpers: resolveName hashes the name without using the entity, and identity returns its
 * argument unchanged.
 */
package unnamed;

final class CacheBaseUtil
{
  static final long resolveName(CacheBase entity, String name)
  {
    long hash = NameHasher.hash(name, false);
    return hash;
  }
  
  static final CacheBase identity(CacheBase container)
  {
    return container;
  }
}
