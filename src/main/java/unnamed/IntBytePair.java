/*
 * Task node holding an int ids array and a byte types array, stored without copying.
 */
package unnamed;

final class IntBytePair extends AbstractTask
{
   int[] ids;
   byte[] types;

   IntBytePair(int[] ints, byte[] bytes) {
      this.ids = ints;
      this.types = bytes;
   }
}
