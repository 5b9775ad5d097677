/*
 * Stores pairs of shorts into two parallel five-slot arrays on a target object, and compares an
 * integer against a value derived from a target's flags, counting writes and reads in static
 * counters. storeShorts matches putShorts line for line, and checkState matches computeState. Each
 * method catches any RuntimeException and throws what ErrorWrapper.wrap returns. That message is
 * built from the static messages table and the call's arguments, and the static initializer fills
 * the table before any call.
 */
package unnamed;

class ArrayStore extends BaseTable {
   /**
    * Target must be castable to both ColumnsA and ColumnsB. Both arrays are allocated together at
    * length five, and only when firstValues is null.
    */
   static final void storeShorts(
      short firstValue, int index, short secondValue, byte code, GameObject target
   ) {
      try {
         writeCount++;
         // Gates on code: (30 - code) / 60 is zero for any code from -29 to 89, so 44 % 0 throws
         // ArithmeticException into the catch. Code -30 gives 1 and code 90 gives -1, and both
         // pass.
         int guard = 44 % ((30 - code) / 60);

         try {
            // ~index is -index-1, so any index of 5 or more (~5 = -6) returns without writing. A
            // negative index fails in the array store and is wrapped.
            if (~index <= -6) {
               return;
            }
         } catch (RuntimeException inner) {
            throw inner;
         }

         if (null == ((ColumnsA)target).firstValues) {
            ((ColumnsA)target).firstValues = new short[5];
            ((ColumnsB)target).secondValues = new short[5];
         }

         ((short[])((ColumnsA)target).firstValues)[index] = firstValue;
         ((short[])((ColumnsB)target).secondValues)[index] = secondValue;
      } catch (RuntimeException e) {
         String targetState;
         StringBuilder builder;
         // Appends messages[0] for a non-null target or messages[2] for a null one; the labelled
         // break skips the null branch.
         buildMessage: {
            try {
               builder = new StringBuilder();
               builder = builder.append(messages[3])
                  .append(firstValue)
                  .append(',')
                  .append(index)
                  .append(',')
                  .append(secondValue)
                  .append(',')
                  .append(code)
                  .append(',');
               if (target != null) {
                  targetState = messages[0];
                  break buildMessage;
               }
            } catch (RuntimeException inner) {
               throw inner;
            }

            targetState = messages[2];
         }

         throw ErrorWrapper.wrap(e, builder.append(targetState).append(')').toString());
      }
   }

   /**
    * Returns 2 when a is at least ~Numbers.compute(...), else 0. If compute yields 9 the bound is
    * -10, so a = -10 gives 2 and a = -11 gives 0.
    */
   static final int checkState(int a, GameObject target) {
      int[] codes = ConstantTable.codes;

      try {
         readCount++;
         if (
            a
               >= (
                  ~Numbers.compute(
                     GameFlags.get((GameObject)((EntityHolder)target).value, false), 299477443
                  )
               )
         ) {
            return 2;
         }
      } catch (RuntimeException e) {
         // Characters from ConstantTable.codes bracket the target marker, which is messages[0] if
         // the target is set and messages[2] if it is null.
         throw ErrorWrapper.wrap(
            e,
            messages[1] + a + (char)codes[3] + (target != null ? messages[0] : messages[2]) + (char)codes[4]
         );
      }

      return 0;
   }

   ArrayStore(int size) {
      super(size);
   }

   /**
    * Same body as storeShorts, with the same code gate and index cutoff.
    */
   static final void putShorts(
      short firstValue, int index, short secondValue, byte code, GameObject target
   ) {
      try {
         writeCount++;
         int guard = 44 % ((30 - code) / 60);

         try {
            if (~index <= -6) {
               return;
            }
         } catch (RuntimeException inner) {
            throw inner;
         }

         if (null == ((ColumnsA)target).firstValues) {
            ((ColumnsA)target).firstValues = new short[5];
            ((ColumnsB)target).secondValues = new short[5];
         }

         ((short[])((ColumnsA)target).firstValues)[index] = firstValue;
         ((short[])((ColumnsB)target).secondValues)[index] = secondValue;
      } catch (RuntimeException e) {
         String targetState;
         StringBuilder builder;
         buildMessage: {
            try {
               builder = new StringBuilder();
               builder = builder.append(messages[3])
                  .append(firstValue)
                  .append(',')
                  .append(index)
                  .append(',')
                  .append(secondValue)
                  .append(',')
                  .append(code)
                  .append(',');
               if (target != null) {
                  targetState = messages[0];
                  break buildMessage;
               }
            } catch (RuntimeException inner) {
               throw inner;
            }

            targetState = messages[2];
         }

         throw ErrorWrapper.wrap(e, builder.append(targetState).append(')').toString());
      }
   }

   /**
    * Same comparison as checkState.
    */
   static final int computeState(int a, GameObject target) {
      int[] codes = ConstantTable.codes;

      try {
         readCount++;
         if (
            a
               >= (
                  ~Numbers.compute(
                     GameFlags.get((GameObject)((EntityHolder)target).value, false), 299477443
                  )
               )
         ) {
            return 2;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(
            e,
            messages[1] + a + (char)codes[3] + (target != null ? messages[0] : messages[2]) + (char)codes[4]
         );
      }

      return 0;
   }

   static GameObject[] slots;
   static int key;
   int cursor;
   /**
    * Incremented before any check, so early returns and failures still count.
    */
   static int writeCount;
   /**
    * Incremented on each entry to checkState or computeState.
    */
   static int readCount;
   static GameObject firstSlot;
   static GameObject secondSlot;
   private static final String[] messages;

   static {
      messages = new String[]{
         toXorChars(decodeChars(new StringBuilder("").reverse().toString())),
         toXorChars(decodeChars(new StringBuilder("").reverse().toString())),
         toXorChars(decodeChars(new StringBuilder("").reverse().toString())),
         toXorChars(decodeChars(new StringBuilder("").reverse().toString()))
      };
      key = -1260856011;
      firstSlot = Factory.create(new Actor(-20), 268, false);
      secondSlot = FlaggedTemplateFactory.create(true, new Actor(-20), 701, -408113729);
   }

   // XORs each char with a repeating five-value key
   private static String toXorChars(char[] chars) {
      for (int i = 0; chars.length > i; i++) {
         char mask;
         switch (i % 5) {
            case 0:
               mask = 'S';
               break;
            case 1:
               mask = 21;
               break;
            case 2:
               mask = 13;
               break;
            case 3:
               mask = 18;
               break;
            default:
               mask = '|';
         }

         // XOR is its own inverse, so masking the result again restores the input.
         chars[i] = (char)(chars[i] ^ mask);
      }

      // Interning lets equal results share one String instance.
      return new String(chars).intern();
   }

   /**
    * Only a one-character array gets an extra XOR with 124 ahead of the positional mask; other
    * lengths pass through unchanged.
    */
   private static char[] decodeChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 124);
      }

      return chars;
   }
}
