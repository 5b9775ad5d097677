package unnamed;

final class IntBytePair extends AbstractTask
{
   int[] ints;
   byte[] bytes;

   IntBytePair(int[] ints, byte[] bytes) {
      this.ints = ints;
      this.bytes = bytes;
   }
}
