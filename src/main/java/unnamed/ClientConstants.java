/*
 * Holds client-wide static state: an error counter, a volatile ready flag and three default
 * CacheBase objects built once by the static initialiser. validate gives an EntityHolder a Config
 * list when it lacks one and counts the call. The decoded tags only label the exception validate
 * throws when that fails.
 */
package unnamed;

final class ClientConstants extends ClientComponent
{
   static int errorCount;
   float scale;
   static CacheBase defaultGraphics;
   static volatile boolean ready;
   static CacheBase defaultSound;
   static CacheBase defaultTexture;
   /**
    * Built once at class load. Tag 2 starts each validate error message, and tag 0 or 1 ends it.
    */
   private static final String[] decodedTags = new String[]{xorDecode(toChars((new StringBuilder("")).reverse().toString())), xorDecode(toChars((new StringBuilder("")).reverse().toString())), xorDecode(toChars((new StringBuilder("")).reverse().toString()))};

   /**
    * Only a one-character array is altered, by XOR with 'b'; arrays of any other length come back
    * unchanged.
    */
   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 'b');
      }

      return chars;
   }

   static final void validate(byte guard, CacheBase node) {
      try {
         if(guard >= -49) {
            return;
         }

         if(null == ((EntityHolder)node).list) {
            ((EntityHolder)node).list = new Config(-100);
         }

         ++errorCount;
      } catch (RuntimeException e) {
         StringBuilder builder;
         String suffix;
         // Tag 0 is chosen for a non-null node and tag 1 for null, then ')' closes the message
         // that wraps the original exception.
         chooseSuffix: {
            try {
               builder = (new StringBuilder()).append(decodedTags[2]).append(guard).append(',');
               if(node != null) {
                  suffix = decodedTags[0];
                  break chooseSuffix;
               }
            } catch (RuntimeException e1) {
               throw e1;
            }

            suffix = decodedTags[1];
         }

         throw ErrorWrapper.wrap(e, builder.append(suffix).append(')').toString());
      }
   }

   /**
    * Each char is XORed with one of five keys chosen by its index mod 5, so the keys repeat along
    * the string; the result is interned.
    */
   private static String xorDecode(char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         int ch = chars[i];
         byte key;
         switch(i % 5) {
         case 0:
            key = 48;
            break;
         case 1:
            key = 46;
            break;
         case 2:
            key = 51;
            break;
         case 3:
            key = 16;
            break;
         default:
            key = 98;
         }

         chars[i] = (char)(ch ^ key);
      }

      return (new String(chars)).intern();
   }

   ClientConstants(int id) {
      super(id);
   }

   static {
      defaultGraphics = Factory.create(new Cursor2(-20), 770, false);
      ready = false;
      defaultSound = Registry2.create(-125, 2, new EntityHolder(55), 9);
      defaultTexture = TextureFactory.create((byte)83, 5, new EntityHolder(55));
   }
}
