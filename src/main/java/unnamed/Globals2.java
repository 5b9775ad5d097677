/*
 * Holds shared static objects: a counter, a Pool, current and source slots, and defaultNode, which
 * Factory3 builds at class load from two strings run through toChars and xorDecode.
 */
package unnamed;

final class Globals2
{
   static int counter;
   static CacheBase defaultNode = Factory3.create(false, xorDecode(toChars("")), xorDecode(toChars("")), new EntityHolder(55));
   static Pool pool = new Pool(-3);
   static CacheBase current;
   /** The store that SlotState.computeMaxIndex resolves entry ids in. */
   static CacheBase source;

   /**
    * A one-character array is XORed with 'Q'; arrays of other lengths are returned as is.
    */
   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 'Q');
      }

      return chars;
   }

   /**
    * Five keys cycle by index mod 5, and the XORed string is interned.
    */
   private static String xorDecode(char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         int ch = chars[i];
         byte key;
         switch(i % 5) {
         case 0:
            key = 99;
            break;
         case 1:
            key = 11;
            break;
         case 2:
            key = 57;
            break;
         case 3:
            key = 84;
            break;
         default:
            key = 81;
         }

         chars[i] = (char)(ch ^ key);
      }

      return (new String(chars)).intern();
   }
}
