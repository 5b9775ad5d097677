/*
 * Copies a Record's radius and min/max extents into a CylinderRegion through setBounds, but only
 * when a record is present and shapeY is 8. writeRecord and emitRecord share one body. Each counts
 * the call in writeCount and, on any RuntimeException, throws what ErrorWrapper.wrap returns, with
 * a message listing the arguments. The static initializer builds the messages table and the shared
 * slot.
 */
package unnamed;

final class RecordWriter {
   /**
    * shapeY only gates the call and is not passed on. In setBounds, shapeZ goes before shapeX,
    * followed by the radius and then min and max for X, Y and Z.
    */
   static final void writeRecord(int entity, Record record, CylinderRegion region, int shapeZ, int shapeY, int shapeX) {
      try {
         writeCount++;
         // A null record, or any shapeY other than 8, returns without touching region; for
         // example, shapeY 7 does nothing. A null region reaches setBounds, fails there and lands
         // in the catch.
         if (null == record) {
            return;
         }

         if (8 != shapeY) {
            return;
         }

         region.setBounds(
            entity,
            shapeZ,
            shapeX,
            record.getRadius(),
            record.getMinX(),
            record.getMaxX(),
            record.getMinY(),
            record.getMaxY(),
            record.getMinZ(),
            record.getMaxZ()
         );
      } catch (RuntimeException e) {
         String argState;
         StringBuilder builder;
         // The message is messages[2] and entity, then a marker for each object argument, record
         // first and region second. A marker is messages[0] when the argument is set and
         // messages[1] when it is null. shapeZ, shapeY and shapeX follow, comma-separated and
         // closed by ')'.
         recordPart: {
            try {
               builder = new StringBuilder();
               builder = builder.append(messages[2]).append(entity).append(',');
               if (record != null) {
                  argState = messages[0];
                  break recordPart;
               }
            } catch (RuntimeException inner) {
               throw inner;
            }

            argState = messages[1];
         }

         // argState is reused: the record marker is appended here before it is overwritten with
         // the region marker.
         regionPart: {
            try {
               builder = builder.append(argState).append(',');
               if (region != null) {
                  argState = messages[0];
                  break regionPart;
               }
            } catch (RuntimeException inner) {
               throw inner;
            }

            argState = messages[1];
         }

         throw ErrorWrapper.wrap(
            e,
            builder.append(argState)
               .append(',')
               .append(shapeZ)
               .append(',')
               .append(shapeY)
               .append(',')
               .append(shapeX)
               .append(')')
               .toString()
         );
      }
   }

   /**
    * Same body as writeRecord, with the same shapeY gate and argument order.
    */
   static final void emitRecord(int entity, Record record, CylinderRegion region, int shapeZ, int shapeY, int shapeX) {
      try {
         writeCount++;
         if (null == record) {
            return;
         }

         if (8 != shapeY) {
            return;
         }

         region.setBounds(
            entity,
            shapeZ,
            shapeX,
            record.getRadius(),
            record.getMinX(),
            record.getMaxX(),
            record.getMinY(),
            record.getMaxY(),
            record.getMinZ(),
            record.getMaxZ()
         );
      } catch (RuntimeException e) {
         String argState;
         StringBuilder builder;
         recordPart: {
            try {
               builder = new StringBuilder();
               builder = builder.append(messages[2]).append(entity).append(',');
               if (record != null) {
                  argState = messages[0];
                  break recordPart;
               }
            } catch (RuntimeException inner) {
               throw inner;
            }

            argState = messages[1];
         }

         regionPart: {
            try {
               builder = builder.append(argState).append(',');
               if (region != null) {
                  argState = messages[0];
                  break regionPart;
               }
            } catch (RuntimeException inner) {
               throw inner;
            }

            argState = messages[1];
         }

         throw ErrorWrapper.wrap(
            e,
            builder.append(argState)
               .append(',')
               .append(shapeZ)
               .append(',')
               .append(shapeY)
               .append(',')
               .append(shapeX)
               .append(')')
               .toString()
         );
      }
   }

   /**
    * Incremented on each entry to either method, before the null and shapeY checks.
    */
   static int writeCount;
   static int readCount;
   static GameObject slot;
   private static final String[] messages;

   static {
      messages = new String[]{
         toXorChars(decodeChars(new StringBuilder("").reverse().toString())),
         toXorChars(decodeChars(new StringBuilder("").reverse().toString())),
         toXorChars(decodeChars(new StringBuilder("").reverse().toString()))
      };
      readCount = 0;
      slot = Loader2.allocate(new Entity(-35), 8);
   }

   // XORs each char with a repeating five-value key
   private static String toXorChars(char[] chars) {
      for (int i = 0; chars.length > i; i++) {
         char mask;
         switch (i % 5) {
            case 0:
               mask = ':';
               break;
            case 1:
               mask = 'o';
               break;
            case 2:
               mask = ',';
               break;
            case 3:
               mask = 22;
               break;
            default:
               mask = '^';
         }

         // The masks cycle by i % 5; for example, index 6 uses 'o' and index 8 uses 22.
         chars[i] = (char)(chars[i] ^ mask);
      }

      return new String(chars).intern();
   }

   private static char[] decodeChars(String text) {
      char[] chars = text.toCharArray();
      // length << 1 equals 2 only for length 1, since array lengths are non-negative, so only
      // one-character arrays get the extra XOR with 94.
      if (chars.length << 1 == 2) {
         chars[0] = (char)(chars[0] ^ 94);
      }

      return chars;
   }
}
