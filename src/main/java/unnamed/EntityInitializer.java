/*
 * Resets an entity and rebinds it to a parent and a linked object. The entity is unlinked, given a
 * new sequence number and stripped of its cache and link. Its counter and state values are
 * rewritten, and it is then attached to linked and parent. Static fields hold counters, shared
 * defaults and single-bit flag masks. Failures are rethrown through ErrorWrapper with the
 * arguments in the message.
 */
package unnamed;

final class EntityInitializer {
   static int reuseCount;
   static int setCount;
   static CacheBase defaultModel = Factory.create(new Cursor2(-20), 709, false);
   static CacheBase defaultState;
   /**
    * Each entry holds one bit, so entry i is the mask 1 << i for i from 0 to 3.
    */
   static int[] flagBits = new int[]{1, 2, 4, 8};

   static {
      defaultState = Factory2.create(-490637543, 10, 83, new EntityHolder(55));
   }

   /**
    * XORs each char in place with a key that repeats every five positions, then interns the
    * string.
    */
   private static String decode(char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = 123;
            break;
         case 1:
            key = 7;
            break;
         case 2:
            key = 38;
            break;
         case 3:
            key = 92;
            break;
         default:
            key = 18;
         }

         chars[index] = (char)(current ^ key);
      }

      return (new String(chars)).intern();
   }

   private static char[] toDecodeChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x12;
      }

      return chars;
   }

   /**
    * Returns the same entity object it was given.
    */
   final static CacheBase configureEntity(CacheBase parent, CacheBase entity, int configValue, CacheBase linked, int check, int countValue) {
      try {
         Utils.unlink(-20, entity);
         ++setCount;
         Entity entityView = (Entity)entity;
         entityView.sequence = Sequencer.next(0, entity);
         EntityHolder holder = (EntityHolder)entity;
         holder.cache = null;
         Cursor2 cursor = (Cursor2)entity;
         Config config = (Config)cursor.payload;
         // stateConfig below reads the same payload field, so this value is replaced by 1045153855
         // * configValue before the method returns.
         config.stateValue = 1502854168;
         ((ArrayFrame)entity).linked = null;
         Cursor2 counterCursor = (Cursor2)entity;
         Counter2 counter = (Counter2)counterCursor.payload;
         // Int multiplication wraps on overflow: countValue 1 stores 97976019, while countValue 22
         // goes past the int range and wraps to a negative value.
         counter.count = countValue * 97976019;
         Cursor2 stateCursor = (Cursor2)entity;
         Config stateConfig = (Config)stateCursor.payload;
         stateConfig.stateValue = 1045153855 * configValue;
         // fails with ArithmeticException when check lies in -6..106
         int guard = -88 / ((check - 50) / 57);
         ((ArrayFrame)entity).linked = linked;
         EntityHolder parentHolder = (EntityHolder)entity;
         parentHolder.cache = parent;
         return entity;
      } catch (RuntimeException e) {
         // A null argument is marked by choosing decodedStrings[1] instead of [0]; the objects
         // themselves are not printed.
         StringBuilder builder = (new StringBuilder()).append(decodedStrings[2]);
         String parentText;
         if(parent != null) {
            parentText = decodedStrings[0];
         } else {
            parentText = decodedStrings[1];
         }

         StringBuilder entityBuilder = builder.append(parentText).append(',');
         String entityText;
         if(entity != null) {
            entityText = decodedStrings[0];
         } else {
            entityText = decodedStrings[1];
         }

         StringBuilder linkedBuilder = entityBuilder.append(entityText).append(',').append(configValue).append(',');
         String linkedText;
         if(linked != null) {
            linkedText = decodedStrings[0];
         } else {
            linkedText = decodedStrings[1];
         }

         throw ErrorWrapper.wrap(e, linkedBuilder.append(linkedText).append(',').append(check).append(',').append(countValue).append(')').toString());
      }
   }

   private static final String[] decodedStrings = new String[] {decode(toDecodeChars((new StringBuilder("")).reverse().toString())), decode(toDecodeChars((new StringBuilder("")).reverse().toString())), decode(toDecodeChars((new StringBuilder("")).reverse().toString()))};

}
