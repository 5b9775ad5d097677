/*
 * Wraps a CacheBase for for-each loops; each iterator() call asks CacheTables for a new iterator
 * over the same source.
 */
package unnamed;

import java.util.Iterator;

final class ObjectIterable implements Iterable {
  private CacheBase source;

  @Override
  public final Iterator iterator() {
    return CacheTables.iterator(source);
  }

  ObjectIterable(CacheBase source) {
    this.source = source;
  }
}
