/*
 * Static helpers that move int values on a node's stack, hand out shared static nodes and clear
 * the pending node, counting calls in static counters. The stack array lives in the node's
 * Container intStack, and its position lives in encoded form in a Cursor3 reached through the
 * node's Cursor2 cursor. The load methods and pushValue act only for one specific check value.
 * Every RuntimeException is rethrown through ErrorWrapper.wrap with a message built from a table
 * entry, the check value, and strings[1] or strings[0] for a non-null or null node.
 */
package unnamed;

final class NodeStack {
   static CacheBase sentinelNode;
   static CacheBase pendingNode;
   static int readCount = 0;
   static int popCount = 0;
   static int pushCount = 0;
   static int writeCount = 0;
   private static final String[] strings;

   /**
    * Steps the encoded position once and writes StateValues.value, scaled by a constant, at the
    * decoded new position minus one. The node must be a Container and a Cursor2 whose cursor is a
    * Cursor3, or the cast failure is wrapped; a check of 58 or less also clears pendingNode.
    */
   static final void storeSlot(CacheBase node, byte check) {
      try {
         ++writeCount;
         // the stack position is kept multiplied by an encoding constant
         ((int[])((Container)node).intStack)[-674876459 * (((Cursor3)((Cursor2)node).cursor).position -= 301240963) - 1] = StateValues.value * 688779535;
         if(check <= 58) {
            pendingNode = null;
         }

      } catch (RuntimeException e) {
         StringBuilder builder = (new StringBuilder()).append(strings[3]);
         String nodeState;
         if(node != null) {
            nodeState = strings[1];
         } else {
            nodeState = strings[0];
         }

         throw ErrorWrapper.wrap(e, builder.append(nodeState).append(',').append(check).append(')').toString());
      }
   }

   /**
    * Returns Modes.tertiary and counts the call in popCount only for check -19543; any other check
    * returns null without counting.
    */
   static final CacheBase loadFirstNode(CacheBase node, int check) {
      try {
         if(check != -19543) {
            return null;
         } else {
            ++popCount;
            return Modes.tertiary;
         }
      } catch (RuntimeException e) {
         StringBuilder builder = (new StringBuilder()).append(strings[5]);
         String nodeState;
         if(node != null) {
            nodeState = strings[1];
         } else {
            nodeState = strings[0];
         }

         throw ErrorWrapper.wrap(e, builder.append(nodeState).append(',').append(check).append(')').toString());
      }
   }

   /**
    * Counts every call in pushCount but clears pendingNode only when check is 74 or less.
    */
   static final void clearPending(CacheBase node, int check) {
      try {
         ++pushCount;
         if(check <= 74) {
            pendingNode = null;
         }

      } catch (RuntimeException e) {
         StringBuilder builder = (new StringBuilder()).append(strings[4]);
         String nodeState;
         if(node != null) {
            nodeState = strings[1];
         } else {
            nodeState = strings[0];
         }

         throw ErrorWrapper.wrap(e, builder.append(nodeState).append(',').append(check).append(')').toString());
      }
   }

   /**
    * Follows the same rule as loadFirstNode, returning NodeHolder.node for check -19543.
    */
   static final CacheBase loadSecondNode(CacheBase node, int check) {
      try {
         if(check != -19543) {
            return null;
         } else {
            ++popCount;
            return NodeHolder.node;
         }
      } catch (RuntimeException e) {
         StringBuilder builder = (new StringBuilder()).append(strings[5]);
         String nodeState;
         if(node != null) {
            nodeState = strings[1];
         } else {
            nodeState = strings[0];
         }

         throw ErrorWrapper.wrap(e, builder.append(nodeState).append(',').append(check).append(')').toString());
      }
   }

   /**
    * Only check 14473 does any work, while readCount counts every call.
    */
   static final void pushValue(CacheBase node, int check) {
      try {
         ++readCount;
         if(check != 14473) {
            return;
         } else {
            // Steps the encoded position the opposite way from storeSlot and reads a key, which
            // Spawner.get resolves to an entry that must be an EntityHolder holding a Config. The
            // second step undoes the first, so the position ends where it started and the Config's
            // scaled value is written at the starting decoded position minus one.
            CacheBase entry = Spawner.get(78, ((int[])((Container)node).intStack)[-674876459 * (((Cursor3)((Cursor2)node).cursor).position -= -301240963)]);
            ((int[])((Container)node).intStack)[-674876459 * (((Cursor3)((Cursor2)node).cursor).position -= 301240963) - 1] = ((Config)((EntityHolder)entry).value).value * -312801489;
         }
      } catch (RuntimeException e) {
         StringBuilder builder = (new StringBuilder()).append(strings[2]);
         String nodeState;
         if(node != null) {
            nodeState = strings[1];
         } else {
            nodeState = strings[0];
         }

         throw ErrorWrapper.wrap(e, builder.append(nodeState).append(',').append(check).append(')').toString());
      }
   }

   // XOR-decodes the characters with a repeating five-value key
   private static String decodeText(char[] chars) {
      // Rewrites the passed array in place and interns the result.
      int length = chars.length;
      char[] target = chars;

      for(int index = 0; length > index; ++index) {
         char[] buffer = target;
         int position = index;
         char current = target[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 67;
            break;
         case 1:
            key = 2;
            break;
         case 2:
            key = 121;
            break;
         case 3:
            key = 6;
            break;
         default:
            key = 115;
         }

         buffer[position] = (char)(current ^ key);
      }

      return (new String(target)).intern();
   }

   /**
    * Applies one extra XOR only to one-character input.
    */
   private static char[] decodeChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 115;
      }

      return chars;
   }

   /**
    * Follows the same rule as loadFirstNode, returning Viewport.node.
    */
   static final CacheBase loadFourth(CacheBase node, int check) {
      try {
         if(check != -19543) {
            return null;
         } else {
            ++popCount;
            return Viewport.node;
         }
      } catch (RuntimeException e) {
         StringBuilder builder = (new StringBuilder()).append(strings[5]);
         String nodeState;
         if(node != null) {
            nodeState = strings[1];
         } else {
            nodeState = strings[0];
         }

         throw ErrorWrapper.wrap(e, builder.append(nodeState).append(',').append(check).append(')').toString());
      }
   }

   /**
    * Same as storeSlot, except that the value written comes from ScriptValues.value instead of
    * StateValues.value.
    */
   static final void storeSlotFromConst(CacheBase node, byte check) {
      try {
         ++writeCount;
         ((int[])((Container)node).intStack)[-674876459 * (((Cursor3)((Cursor2)node).cursor).position -= 301240963) - 1] = ScriptValues.value * 688779535;
         if(check <= 58) {
            pendingNode = null;
         }

      } catch (RuntimeException e) {
         StringBuilder builder = (new StringBuilder()).append(strings[3]);
         String nodeState;
         if(node != null) {
            nodeState = strings[1];
         } else {
            nodeState = strings[0];
         }

         throw ErrorWrapper.wrap(e, builder.append(nodeState).append(',').append(check).append(')').toString());
      }
   }

   static {
      // Fills the message table before the shared nodes are made; the null and non-null markers
      // here are strings[0] and strings[1], unlike NodeLinker's strings[2] and strings[1].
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
      // pendingNode starts as a created node and is set to null by storeSlot, storeSlotFromConst
      // or clearPending for low check values; sentinelNode is built only once.
      pendingNode = Factory.create(new Cursor2(-20), 150, false);
      sentinelNode = Factory2.create(-490637543, 0, 45, new EntityHolder(55));
   }
}
