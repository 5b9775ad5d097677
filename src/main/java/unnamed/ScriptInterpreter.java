/*
 * Provides static operations on a script context's int stack and string content. The two load
 * operations read a value and push either a table entry or zero. The two native operations read a
 * flag, an argument and two strings, then call Natives.call. resetState sets flags on the context
 * and its entity. Every operation wraps a RuntimeException through ErrorWrapper, with a message
 * built from the strings table, the arguments and whether self was null. The static counters are
 * incremented by the operations; an instance only holds an owner.
 */
package unnamed;

final class ScriptInterpreter extends AbstractTask {

  static int nestingDepth;

  static int callCount;

  static int invokeCount;

  CacheBase owner;

  static CacheBase defaultScript = 
  Factory.create(new Cursor2(-20), 222, false);

  private static final String[] strings;

  /**
   * Turns the input into a char array and, for single-character input only, XORs that character
   * with 0x19 before the per-position key is applied.
   */
  private static char[] toXorChars(String encoded) {
    char[] chars = encoded.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x19;
    }
    return chars;
  }

  // XORs each char with a key that repeats every five positions.
  private static String xorDecodeChars(char[] encoded) {
    char[] chars = encoded;
    int len = chars.length;
    for (int i = 0; i < len; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 68;
          break;
        case 1:
          key = 73;
          break;
        case 2:
          key = 15;
          break;
        case 3:
          key = 17;
          break;
        default:
          key = 25;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interned, so equal results share one instance.
    return new String(chars).intern();
  }

  static {
    // Built once when the class loads. Entries 0 and 1 are chosen by whether self is null, and the
    // others start the error messages.
    strings = new String[] {
      xorDecodeChars(toXorChars(new StringBuilder("").reverse().toString())),
      xorDecodeChars(toXorChars(new StringBuilder("").reverse().toString())),
      xorDecodeChars(toXorChars(new StringBuilder("").reverse().toString())),
      xorDecodeChars(toXorChars(new StringBuilder("").reverse().toString())),
      xorDecodeChars(toXorChars(new StringBuilder("").reverse().toString())),
      xorDecodeChars(toXorChars(new StringBuilder("").reverse().toString())),
    };
  }

  /**
   * The stored position is adjusted, and then stack[idx * ptr] is read. When mode is 2 and the
   * value is below the bound, Dispatcher.table[rawValue] is written; otherwise 0 is written.
   */
  static final void loadIndexedValue(CacheBase self, int idx) {
    int[] keys = CharTable.codes;
    try {
      nestingDepth++;
      int[] stack = (int[]) ((Container) self).stack;
      Cursor2 ctx = ((Cursor2) self);
      Cursor3 stackInfo = (Cursor3) (ctx.state);
      // Position is moved here and moved again when the result is written, so each load changes it
      // twice.
      int ptr = stackInfo.position - (-301240963);
      stackInfo.position = ptr;
      int rawValue = stack[idx * ptr];
      // Looked up only in mode 2 and while the value is below the bound.
      if (Mode.mode * (-182884853) == 2 && ~(Bounds.max * 1420282129) < ~rawValue) {
        stack[-674876459 * (((Cursor3) ((Cursor2) self).state).position -= 301240963) - 1] = Dispatcher.table[rawValue];
        return;
      }
      stack[-674876459 * (((Cursor3) ((Cursor2) self).state).position -= 301240963) - 1] = 0;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, strings[3] + (self != null ? strings[1] : strings[0]) + (char) keys[3] + idx + (char) keys[4]);
    }
  }

  /**
   * Does the same as loadIndexedValue, but uses Phase, Bounds2.min and Handlers.table.
   */
  static final void loadStaticValue(CacheBase self, int idx) {
    int[] keys2 = Config3.codes;
    try {
      nestingDepth++;
      int[] stack = (int[]) ((Container) self).stack;
      Cursor2 ctx = ((Cursor2) self);
      Cursor3 stackInfo = (Cursor3) (ctx.state);
      int ptr = stackInfo.position - (-301240963);
      stackInfo.position = ptr;
      int rawValue = stack[idx * ptr];
      if (Phase.phase * (-182884853) == 2 && ~(Bounds2.min * 1420282129) < ~rawValue) {
        stack[-674876459 * (((Cursor3) ((Cursor2) self).state).position -= 301240963) - 1] = Handlers.table[rawValue];
        return;
      }
      stack[-674876459 * (((Cursor3) ((Cursor2) self).state).position -= 301240963) - 1] = 0;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, strings[3] + (self != null ? strings[1] : strings[0]) + (char) keys2[3] + idx + (char) keys2[4]);
    }
  }

  /**
   * Both pointers are moved back first, so the function name and the string after it sit at
   * consecutive content indices. The int at position is the return flag, where 1 means true, and
   * the int after it is the first argument to Natives.call. A result from Globals.lastValue is
   * written only when flag is -44 or lower.
   */
  static final void invokeNativeChecked(byte flag, CacheBase self) {
    try {
      ((Cursor3) ((Cursor2) self).state).position -= -602481926;
      ((IntFrame) ((Cursor2) self).state).stackPointer -= 728429118;
      invokeCount++;
      String funcName = (String) ((Object[]) ((ArrayFrame) self).content)[815710943 * ((IntFrame) ((Cursor2) self).state).stackPointer];
      int hasReturn = ((int[]) ((Container) self).stack)[-674876459 * ((Cursor3) ((Cursor2) self).state).position];
      Natives.call(
          ((int[]) ((Container) self).stack)[((Cursor3) ((Cursor2) self).state).position * -674876459 + 1], 90813087, 1 == hasReturn, 
          funcName, 
          (String) ((Object[]) ((ArrayFrame) self).content)[815710943 * ((IntFrame) ((Cursor2) self).state).stackPointer + 1], 
          -1, true);
      if (flag <= -44) {
        ((int[]) ((Container) self).stack)[-1 + -674876459 * (((Cursor3) ((Cursor2) self).state).position -= 301240963)] = Globals.lastValue * 1565321567;
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, strings[4] + flag + ',' + (self != null ? strings[1] : strings[0]) + ')');
    }
  }

  /**
   * Identical to invokeNativeChecked except that the written result comes from Constants.value.
   */
  static final void invokeNative(byte level, CacheBase self) {
    try {
      ((Cursor3) ((Cursor2) self).state).position -= -602481926;
      ((IntFrame) ((Cursor2) self).state).stackPointer -= 728429118;
      invokeCount++;
      String funcName = (String) ((Object[]) ((ArrayFrame) self).content)[815710943 * ((IntFrame) ((Cursor2) self).state).stackPointer];
      int hasReturn = ((int[]) ((Container) self).stack)[-674876459 * ((Cursor3) ((Cursor2) self).state).position];
      Natives.call(
          ((int[]) ((Container) self).stack)[((Cursor3) ((Cursor2) self).state).position * -674876459 + 1], 90813087, 1 == hasReturn, 
          funcName, 
          (String) ((Object[]) ((ArrayFrame) self).content)[815710943 * ((IntFrame) ((Cursor2) self).state).stackPointer + 1], 
          -1, true);
      if (level <= -44) {
        ((int[]) ((Container) self).stack)[-1 + -674876459 * (((Cursor3) ((Cursor2) self).state).position -= 301240963)] = Constants.value * 1565321567;
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, strings[4] + level + ',' + (self != null ? strings[1] : strings[0]) + ')');
    }
  }

  /**
   * Always enables the state and sets the entity's mode. The frame value, power and active flag
   * are set only when seed is -19372; any other seed returns before them.
   */
  static final void resetState(int seed, CacheBase self) {
    try {
      callCount++;
      ((Flags) ((Cursor2) self).state).enabled = true;
      ((CacheBase) ((EntityHolder) self).entity).mode = -1910471168;
      if (seed != -19372) {
        return;
      }
      ((IntFrame) ((EntityHolder) self).entity).value = 0;
      ((Stats) ((EntityHolder) self).entity).power = 1136148173;
      ((Status) ((Cursor2) self).state).active = true;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, strings[2] + seed + ',' + (self != null ? strings[1] : strings[0]) + ')');
    }
  }

  /**
   * Stores the given value as owner; the wrapper names only whether it was null.
   */
  ScriptInterpreter(CacheBase field) {
    try {
      owner = field;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, strings[5] + (field != null ? strings[1] : strings[0]) + ')');
    }
  }
}
