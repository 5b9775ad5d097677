/*
 * Static helpers that wire nodes together, drain a value stream into a node and forward events,
 * each counting its calls in a static counter. Every method catches any RuntimeException and
 * throws what ErrorWrapper.wrap returns, with a message built from a table entry, the numeric and
 * boolean arguments and, for each object argument, one of two table entries chosen by whether it
 * is null. The table and three shared nodes are built once when the class loads.
 */
package unnamed;

final class NodeLinker {
   static CacheBase emptyNode;
   static CacheBase endNode;
   static CacheBase startNode;
   static int linkCount = 0;
   static int drainCount = 0;
   static int spareCount = 0;
   static int toggleCount = 0;
   static int lookupCount = 0;
   static int fetchCount = 0;
   private static final String[] strings;

   /**
    * Points node at target through its EntityHolder value, gives it a new FrameLink wrapping
    * itself as its Cursor2 link, and returns the same node; node must be both a Cursor2 and an
    * EntityHolder, or the ClassCastException is wrapped.
    */
   static final CacheBase linkNodes(int check, CacheBase node, CacheBase target) {
      try {
         linkCount++;
         Cursor2 cursor = (Cursor2)node;
         FrameLink frameLink = new FrameLink(node);
         EntityHolder holder = (EntityHolder)node;

         try {
            holder.value = target;
            cursor.link = frameLink;
            if(check != 324) {
               pumpReader((WidgetLayout)null, (CacheBase)null, 46);
            }

            return node;
         } catch (RuntimeException e) {
            throw e;
         }
      } catch (RuntimeException e) {
         // The message is strings[0], the check value, then strings[1] or strings[2] for node and
         // for target by null-ness, closed with ')'.
         StringBuilder builder = (new StringBuilder()).append(strings[0]).append(check).append(',');
         String nodeState;
         if(node != null) {
            nodeState = strings[1];
         } else {
            nodeState = strings[2];
         }

         StringBuilder next = builder.append(nodeState).append(',');
         String targetState;
         if(target != null) {
            targetState = strings[1];
         } else {
            targetState = strings[2];
         }

         throw ErrorWrapper.wrap(e, next.append(targetState).append(')').toString());
      }
   }

   /**
    * Returns -1 when the node has no link. Otherwise it follows the link to a Cursor2 and that
    * one's link to a Cursor3, and returns that position multiplied by a constant.
    */
   static final int readSlotIndex(CacheBase node, byte check) {
      try {
         lookupCount++;
         // Integer division by zero throws ArithmeticException, wrapped below, when (check + 80) /
         // 39 is 0, which covers check from -118 to -42; check 42 gives 122 / 39 = 3 and passes.
         int guard = 115 / ((check - -80) / 39);

         try {
            if(null != ((Cursor2)node).link) {
               return ((Cursor3)((Cursor2)((Cursor2)node).link).link).position * -1297574821;
            }
         } catch (RuntimeException e) {
            throw e;
         }

         return -1;
      } catch (RuntimeException e) {
         StringBuilder builder = (new StringBuilder()).append(strings[4]);
         String nodeState;
         if(node != null) {
            nodeState = strings[1];
         } else {
            nodeState = strings[2];
         }

         throw ErrorWrapper.wrap(e, builder.append(nodeState).append(',').append(check).append(')').toString());
      }
   }

   /**
    * Reads values from reader until one is 0 and hands each nonzero value, with node and reader,
    * to ValueDecoder.decode; drainCount counts the streams that ended.
    */
   static final void pumpReader(WidgetLayout reader, CacheBase node, int check) {
      try {
         while(true) {
            int value = reader.readValue(-922414264);

            try {
               // a zero value ends the stream
               if(~value == -1) {
                  try {
                     ++drainCount;
                     if(check != -1) {
                        pumpReader((WidgetLayout)null, (CacheBase)null, 56);
                     }

                     return;
                  } catch (RuntimeException e) {
                     throw e;
                  }
               }
            } catch (RuntimeException e) {
               throw e;
            }

            ValueDecoder.decode(value, node, 101, reader);
         }
      } catch (RuntimeException e) {
         StringBuilder builder = (new StringBuilder()).append(strings[5]);
         String readerState;
         if(reader != null) {
            readerState = strings[1];
         } else {
            readerState = strings[2];
         }

         StringBuilder next = builder.append(readerState).append(',');
         String nodeState;
         if(node != null) {
            nodeState = strings[1];
         } else {
            nodeState = strings[2];
         }

         throw ErrorWrapper.wrap(e, next.append(nodeState).append(',').append(check).append(')').toString());
      }
   }

   /**
    * A null node ends in an exception that is wrapped with the arguments; a non-null node goes to
    * Offsets.apply with enabled and argument.
    */
   static final void dispatchEvent(boolean flag, CacheBase node, boolean enabled, Object argument) {
      try {
         toggleCount++;
         if(node == null) {
            if(!flag) {
               readSlotIndex((CacheBase)null, (byte)42);
            }

            throw new IllegalStateException();
         } else {
            Offsets.apply(3009, enabled, argument, node);
         }
      } catch (RuntimeException e) {
         StringBuilder builder = (new StringBuilder()).append(strings[3]).append(flag).append(',');
         String nodeState;
         if(node != null) {
            nodeState = strings[1];
         } else {
            nodeState = strings[2];
         }

         StringBuilder next = builder.append(nodeState).append(',').append(enabled).append(',');
         String argumentState;
         if(argument != null) {
            argumentState = strings[1];
         } else {
            argumentState = strings[2];
         }

         throw ErrorWrapper.wrap(e, next.append(argumentState).append(')').toString());
      }
   }

   // XOR-decodes the characters with a repeating five-value key
   private static String decodeText(char[] chars) {
      // Overwrites the passed array in place and returns the interned result, so equal decoded
      // texts share one String instance.
      int length = chars.length;
      char[] target = chars;

      for(int index = 0; length > index; ++index) {
         char[] buffer = target;
         int position = index;
         char current = target[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 87;
            break;
         case 1:
            key = 95;
            break;
         case 2:
            key = 27;
            break;
         case 3:
            key = 124;
            break;
         default:
            key = 38;
         }

         buffer[position] = (char)(current ^ key);
      }

      return (new String(target)).intern();
   }

   /**
    * Only one-character input gets an extra XOR before decodeText; longer input passes through
    * unchanged.
    */
   private static char[] decodeChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 38;
      }

      return chars;
   }

   static {
      // Each entry is its source reversed, then passed through decodeChars and decodeText; the
      // table has to be filled here because every error path indexes it.
      String[] decoded = new String[6];
      String source = "";
      decoded[0] = decodeText(decodeChars(new StringBuilder(source).reverse().toString()));
      source = "";
      decoded[1] = decodeText(decodeChars(new StringBuilder(source).reverse().toString()));
      source = "";
      decoded[2] = decodeText(decodeChars(new StringBuilder(source).reverse().toString()));
      source = "";
      decoded[3] = decodeText(decodeChars(new StringBuilder(source).reverse().toString()));
      source = "";
      decoded[4] = decodeText(decodeChars(new StringBuilder(source).reverse().toString()));
      source = "";
      decoded[5] = decodeText(decodeChars(new StringBuilder(source).reverse().toString()));
      strings = decoded;
      // The shared nodes are created once at class load, after the string table.
      startNode = Factory.create(new Cursor2(-20), 324, false);
      endNode = Factory2.create(-490637543, 6, 72, new EntityHolder(55));
      emptyNode = ArgFactory.create(new EntityHolder(55), "", 16, (byte)-13);
   }
}
