/*
 * Holds two guarded handlers and an initializer that act on EntityHolder payloads. updateState and
 * syncState differ only in which int table they read. Each one pops an int from a stack object,
 * stores it in the target's payload when it changed and propagates the change, then calls
 * Orientation.apply unless a flag stops it. initState fills a holder's payload, creating one if it
 * is missing. Failures in any of them are rethrown through ErrorWrapper.wrap with messages built
 * from messageParts, which the static initializer fills.
 */
package unnamed;

final class StateHelper {
   /**
    * Counts calls to either handler that get past the guard check.
    */
   static int callCount;
   static CacheBase defaultState;
   static int setupCount;
   /**
    * Filled once in the static initializer; entries 1 and 2 mark whether an argument was non-null
    * or null in error messages.
    */
   private static final String[] messageParts;
   static int spareIndex;
   static CacheBase fallbackState;

   /**
    * Returns without doing anything unless guard equals constants[532].
    */
   static final void updateState(int guard, CacheBase target, CacheBase stack, CacheBase context) {
      int[] constants = Config3.values;

      try {
         if (guard != constants[532]) {
            return;
         }

         callCount++;
         // Updates the stack's cursor position in place and reads the element at the index derived
         // from the new value, which consumes one entry.
         int value = ((int[])((Container)stack).intStack)[(((Cursor3)((Cursor2)stack).cursor).position -= -301240963) * -674876459];

         try {
            // The value is written back and propagated only when it differs from the stored
            // lastIndex, so a repeated value causes no propagation. Propagate receives guard +
            // constants[533].
            if (value != ((SlotInfo)((EntityHolder)target).payload).lastIndex * 1501599415) {
               ((SlotInfo)((EntityHolder)target).payload).lastIndex = value * 665462535;
               Propagator.propagate(target, guard + constants[533]);
            }

            // ~x is 0 only when x is -1, so the method continues only when the scaled flagBits
            // equals -1.
            if (~(1397733075 * ((FlagHolder)((EntityHolder)target).payload).flagBits) != 0) {
               return;
            }

            if (((Flags)((FmHolder)context).flags).enabled) {
               return;
            }
         } catch (RuntimeException e) {
            throw e;
         }

         // Reached only when flagBits passes the check above and the context flag is not enabled.
         Orientation.apply(constants[150], ((HashHolder)((EntityHolder)target).payload).hash * 1806611103);
      } catch (RuntimeException ex) {
         // The message lists guard and a null marker for each object argument, separated by the
         // char constants[3] and ended by constants[4].
         throw ErrorWrapper.wrap(ex, messageParts[3] + guard + (char)constants[3] + (target != null?messageParts[1]:messageParts[2]) + (char)constants[3] + (stack != null?messageParts[1]:messageParts[2]) + (char)constants[3] + (context != null?messageParts[1]:messageParts[2]) + (char)constants[4]);
      }
   }

   /**
    * Only a single-character array is XORed with 72; longer input passes to decode unchanged.
    */
   private static char[] forward(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 72);
      }

      return chars;
   }

   // XOR-decodes a message table entry with a repeating five-value key.
   private static String decode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 32;
               break;
            case 1:
               key = 107;
               break;
            case 2:
               key = 7;
               break;
            case 3:
               key = 97;
               break;
            default:
               key = 72;
               break;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   /**
    * Same steps as updateState, but its constants come from Tables.intValues instead of
    * Config3.values.
    */
   static final void syncState(int guard, CacheBase target, CacheBase stack, CacheBase context) {
      int[] constants = Tables.intValues;

      try {
         if (guard != constants[532]) {
            return;
         }

         callCount++;
         int value = ((int[])((Container)stack).intStack)[(((Cursor3)((Cursor2)stack).cursor).position -= -301240963) * -674876459];

         try {
            if (value != ((SlotInfo)((EntityHolder)target).payload).lastIndex * 1501599415) {
               ((SlotInfo)((EntityHolder)target).payload).lastIndex = value * 665462535;
               Propagator.propagate(target, guard + constants[533]);
            }

            if (~(1397733075 * ((FlagHolder)((EntityHolder)target).payload).flagBits) != 0) {
               return;
            }

            if (((Flags)((FmHolder)context).flags).enabled) {
               return;
            }
         } catch (RuntimeException e) {
            throw e;
         }

         Orientation.apply(constants[150], ((HashHolder)((EntityHolder)target).payload).hash * 1806611103);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, messageParts[3] + guard + (char)constants[3] + (target != null?messageParts[1]:messageParts[2]) + (char)constants[3] + (stack != null?messageParts[1]:messageParts[2]) + (char)constants[3] + (context != null?messageParts[1]:messageParts[2]) + (char)constants[4]);
      }
   }

   static {
      String encoded = "";
      // Each entry is a literal that is reversed, passed through forward and then decode, and
      // interned.
      messageParts = new String[]{decode(forward((new StringBuilder(encoded)).reverse().toString())), decode(forward((new StringBuilder("")).reverse().toString())), decode(forward((new StringBuilder("")).reverse().toString())), decode(forward((new StringBuilder("")).reverse().toString()))};
      defaultState = Factory.create(new Cursor2(-20), 779, false);
      fallbackState = Factory.create(new Cursor2(-20), 691, false);
   }

   static final CacheBase initState(int index, byte guard, int size, int multiplier, int total, CacheBase holder) {
      try {
         // Integer division makes this throw ArithmeticException, which is then wrapped, when
         // guard is between -1 and 99. For example, guard 49 gives 0/51=0 and a division by zero,
         // while guard 100 gives 51/51=1.
         int check = 5 / ((guard - 49) / 51);
         ++setupCount;
         // The payload is created lazily. The casts below all apply to the same payload object, so
         // one whose type fails any of them raises a ClassCastException, which is wrapped.
         if (((EntityHolder)holder).payload == null) {
            ((EntityHolder)holder).payload = new IntFrame(-86);
         }

         ((Counter2)((EntityHolder)holder).payload).multiplier = 503652057 * multiplier;
         ((IntFrame)((EntityHolder)holder).payload).index = -1601129803 * index;
         ((Config)((EntityHolder)holder).payload).size = size * -2063662425;
         ((Stats)((EntityHolder)holder).payload).total = 1572595879 * total;
         // Returns the same holder it was given, with its payload changed in place.
         return holder;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, messageParts[0] + index + ',' + guard + ',' + size + ',' + multiplier + ',' + total + ',' + (holder != null?messageParts[1]:messageParts[2]) + ')');
      }
   }
}
