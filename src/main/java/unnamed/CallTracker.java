/*
 * Keeps a call-depth counter, a shared task slot and two resources created at class load.
 * executeCall steps a holder's position back, reads two adjacent ints from its int array, resolves
 * a task from the second and dispatches it with the first. The holder must be both a Cursor2 whose
 * state is a Cursor3 and a Container whose values are an int array. Any RuntimeException is
 * rethrown through ErrorWrapper.wrap with a message built from the decoded templates, the check
 * value and whether the holder was null.
 */
package unnamed;

class CallTracker extends CallBase {
   Object pendingValue;
   static int callDepth;
   static Pool activeTask;
   static CacheBase primaryResource;
   static CacheBase secondaryResource;
   private static final String[] messageTemplates;

   static {
      String[] messages = new String[3];
      String encoded = "";
      messages[0] = decodeChars(unscrambleChars((new StringBuilder(encoded)).reverse().toString()));
      encoded = "";
      messages[1] = decodeChars(unscrambleChars((new StringBuilder(encoded)).reverse().toString()));
      encoded = "";
      messages[2] = decodeChars(unscrambleChars((new StringBuilder(encoded)).reverse().toString()));
      messageTemplates = messages;
      activeTask = new Pool(-2);
      primaryResource = Factory.create(new Cursor2(-20), 347, false);
      secondaryResource = Factory.create(new Cursor2(-20), 356, false);
   }

   /**
    * Rewrites the array in place, XORing each char with a key that cycles every five positions,
    * and returns the interned string.
    */
   private static String decodeChars(char[] chars) {
      char[] buffer = chars;
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = buffer[index];
         byte key;
         switch(index % 5) {
         case 0:
            key = 14;
            break;
         case 1:
            key = 95;
            break;
         case 2:
            key = 8;
            break;
         case 3:
            key = 80;
            break;
         default:
            key = 62;
         }

         char decoded = (char)(current ^ key);
         buffer[index] = decoded;
      }

      return (new String(buffer)).intern();
   }

   static final void executeCall(int check, CacheBase holder) {
      try {
         // Counted before anything else, so an attempt counts even if a cast or the dispatch
         // throws.
         ++callDepth;
         Cursor2 cursor = (Cursor2)holder;
         ((Cursor3)cursor.state).position -= -602481926;
         int first = ((int[])((Container)holder).values)[-674876459 * ((Cursor3)cursor.state).position];
         // Reads the slot just after the first one; both indices come from the same scaled
         // position.
         int second = ((int[])((Container)holder).values)[-674876459 * ((Cursor3)cursor.state).position - -1];

         try {
            TaskBase task = Resolver.resolve((byte)-123, second, 3, new Cursor2(-20));
            Dispatcher.dispatch(task, true, first, 72, (CacheBase)null);
            // The shared task slot is cleared only for check values above -105.
            if(check > -105) {
               activeTask = (Pool)null;
            }

         } catch (RuntimeException inner) {
            throw inner;
         }
      } catch (RuntimeException error) {
         String argument;
         try {
            // Message is template 2, the check value, a comma, template 1 or 0 depending on
            // whether holder is null, and a closing parenthesis.
            StringBuilder builder = (new StringBuilder()).append(messageTemplates[2]).append(check).append(',');
            if(holder != null) {
               argument = messageTemplates[1];
            } else {
               argument = messageTemplates[0];
            }

            builder = builder.append(argument).append(')');
            String message = builder.toString();
            throw ErrorWrapper.wrap(error, message);
         } catch (RuntimeException wrapped) {
            throw wrapped;
         }
      }
   }

   CallTracker(int value) {
      super(value);
   }

   /**
    * Only a one-char array is altered, by XOR with 62; any other length is returned untouched.
    */
   private static char[] unscrambleChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 62);
      }

      return chars;
   }
}
