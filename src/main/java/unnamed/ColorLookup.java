/*
 * Maps an index to a color slot using two int tables taken from the data store. The primary table
 * wins and the second table is the fallback. The pick methods index the tables with the Selector's
 * next value.
 */
package unnamed;

final class ColorLookup extends Texture2 {
  int[] indexMap;
  int[] fallbackMap;
  private Selector selector;

  final int pickIndex() {
    return indexMap[selector.next()];
  }

  @Override
  final int bind(int i) {
    int primary = indexMap[i];
    int secondary = fallbackMap[i];
    if (primary != -1) {
      return primary;
    }
    if (secondary != -1) {
      // Setting bit 16 marks a fallback hit. For example, primary -1 and secondary 5 give 65541,
      // which callers can tell apart from a primary result.
      return 65536 | secondary;
    }
    return -1;
  }

  final int pickFallback() {
    return fallbackMap[selector.next()];
  }

  @Override
  final boolean matches(int index) {
    return true;
  }

  ColorLookup(Selector selector, CacheBase dataStore) {
    // The data store is cast to GameObject, Entity and EntityData, so it must be all three types.
    super((GameObject) dataStore);
    indexMap = null;
    fallbackMap = null;
    this.selector = selector;
    indexMap = (int[]) ((Entity) dataStore).indices;
    fallbackMap = (int[]) ((EntityData) dataStore).fallbacks;
  }
}
