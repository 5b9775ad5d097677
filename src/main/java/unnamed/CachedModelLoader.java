/*
 * Looks up a cache entry keyed by four 16-bit numbers, and on a miss loads it and stores it. The
 * store is the cache held by the caller's source object, so each source keeps its own entries.
 * Static fields hold shared cache handles, a registry table and a seed, and hitCount tallies every
 * enabled lookup, hit or miss. On any runtime failure the arguments are put into a message and the
 * exception is rethrown through ErrorWrapper.
 */
package unnamed;

final class CachedModelLoader {
   static CacheBase modelA = Factory.create(new Cursor2(-20), 84, false);
   static HashTable registry = new HashTable(21);
   static int hitCount;
   static CacheBase modelB = Factory.create(new Cursor2(-20), 181, false);
   static int seed = 1597202039;

   /**
    * XORs each char in place with a key that repeats every five positions and returns the interned
    * string, so the array passed in is overwritten.
    */
   private static String decode(char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = 36;
            break;
         case 1:
            key = 74;
            break;
         case 2:
            key = 98;
            break;
         case 3:
            key = 121;
            break;
         default:
            key = 20;
         }

         chars[index] = (char)(current ^ key);
      }

      return (new String(chars)).intern();
   }

   /**
    * When enabled is false it returns null without touching the counter or the cache.
    */
   final static CacheBase getCachedModel(int keyMid, int keyHigh, int keyTop, boolean enabled, CacheBase source, int keyLow) {
      try {
         if(!enabled) {
            return (CacheBase)null;
         } else {
            ++hitCount;
            // packs the four 16-bit parts into one cache key
            long key = 0xffffL & keyLow | (~0xffffffffffffL & (long)keyTop << -1501466768 | (keyHigh & 0xffffL) << 1402322592 | (0xffffL & keyMid) << -1339292080);
            EntityHolder holder = (EntityHolder)source;
            CacheBase model = (CacheBase)Loader2.get((CacheBase)holder.cache, key);
            if(null == model) {
               // A miss loads with the same four parts and stores the result under the packed key,
               // so the next call with them finds it.
               model = Loader3.load(Constants2.defaultCache, keyHigh, keyMid, LoadDefaults.options, keyTop, (byte)-127, keyLow);
               EntityHolder targetHolder = (EntityHolder)source;
               Loader2.put((CacheBase)targetHolder.cache, model, key);
            }

            return model;
         }
      } catch (RuntimeException e) {
         StringBuilder builder = (new StringBuilder()).append(decodedStrings[2]).append(keyMid).append(',').append(keyHigh).append(',').append(keyTop).append(',').append(enabled).append(',');
         String sourceText;
         if(source != null) {
            sourceText = decodedStrings[0];
         } else {
            sourceText = decodedStrings[1];
         }

         throw ErrorWrapper.wrap(e, builder.append(sourceText).append(',').append(keyLow).append(')').toString());
      }
   }

   private static char[] toDecodeChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 20;
      }

      return chars;
   }

   private static final String[] decodedStrings = new String[] {decode(toDecodeChars((new StringBuilder("")).reverse().toString())), decode(toDecodeChars((new StringBuilder("")).reverse().toString())), decode(toDecodeChars((new StringBuilder("")).reverse().toString()))};

}
