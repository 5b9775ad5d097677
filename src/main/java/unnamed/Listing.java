/*
 * Task node that holds one CacheBase reference, set at construction.
 */
package unnamed;

final class Listing extends AbstractTask
{
   CacheBase node;

   Listing(CacheBase node) {
      this.node = node;
   }
}
