/*
 * Loads models from an archive through a keyed cache and returns adjusted records made with
 * derive. It also has two operations that move a data store's cursor and read or write its int
 * stack. A static block fills a label table for error context and a 64-character alphabet. Each
 * operation counts its calls in a static counter and wraps runtime exceptions with a context
 * string built from its arguments.
 */
package unnamed;

import java.awt.Font;

final class ModelLoader {
  static CacheBase loader;
  static int loadCount;
  static int bindCount;
  static int setCount;
  static Font font;
  /**
   * The static block fills this table: 0–25 hold 'A'–'Z', 26–51 'a'–'z', 52–61 '0'–'9', 62 '*' and
   * 63 '-'.
   */
  private static char[] base64Alphabet = new char[64];
  private static final String[] labels = new String[5];

  static {
    labels[0] = xorDecode(decodeChars(new StringBuilder("").reverse().toString()));
    labels[1] = xorDecode(decodeChars(new StringBuilder("").reverse().toString()));
    labels[2] = xorDecode(decodeChars(new StringBuilder("").reverse().toString()));
    labels[3] = xorDecode(decodeChars(new StringBuilder("").reverse().toString()));
    labels[4] = xorDecode(decodeChars(new StringBuilder("").reverse().toString()));
    loader = ArgFactory.create(new ArgType(55), "", 19, (byte) -70);
    try {
      int idx = 0;
      // ~idx > -27 is the same as idx < 26; the later loops stop at 52 and 62 the same way.
      for (; ~idx > -27; idx++) {
        base64Alphabet[idx] = (char) (idx + 65);
      }
      idx = 26;
      for (; -53 < ~idx; idx++) {
        base64Alphabet[idx] = (char) (97 - -idx - 26);
      }
      idx = 52;
      for (; ~idx > -63; idx++) {
        base64Alphabet[idx] = (char) (idx + 48 - 52);
      }
      base64Alphabet[63] = '-';
      base64Alphabet[62] = '*';
    } catch (RuntimeException e) {
      throw e;
    }
  }

  /**
   * Each char is XORed with a key picked by its position mod 5, so the same five keys repeat along
   * the string; the result is interned.
   */
  private static String xorDecode(char[] chars) {
    for (int i = 0, len = chars.length; len > i; i++) {
      char ch = chars[i];
      int key;
      switch (i % 5) {
        case 0:
          key = 125;
          break;
        case 1:
          key = 28;
          break;
        case 2:
          key = 69;
          break;
        case 3:
          key = 41;
          break;
        default:
          key = 9;
      }
      chars[i] = (char) (ch ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Models are cached by modelId. On a miss the stream is opened, decoded by the canvas and
   * stored. A null stream returns null and caches nothing. Adjustments go onto the record returned
   * by derive, not onto the cached record directly.
   */
  static final Record loadCachedModel(int offsetZ, Canvas canvas, int modelId, int offsetY,
                                      int animId, int loaderDataTag, int tintColor) {
    try {
      loadCount++;
      long key = modelId;
      Record model = (Record) Loader2.get(Cursor3.MODELS, key);
      int dataTag = loaderDataTag;
      if (model == null) {
        ModelData stream = ModelData.open(Archives2.MODELS, modelId, 0);
        try {
          if (stream == null) {
            return null;
          }
          // ~position > -14 means position < 13.
          if (~stream.position > -14) {
            stream.seek(2);
          }
          model = canvas.decode(stream, dataTag, 1748018125 * Timer2.ticks, 64, 768);
          Loader2.put(Cursor3.MODELS, model, key);
        } catch (RuntimeException e) {
          throw e;
        }
      }
      Record cloned = model.derive((byte) 6, dataTag, true);
      try {
        // ~animId != -1 holds for any animId other than 0, so 0 means no animation. Tint, Z offset
        // and Y offset are likewise skipped at 0.
        if (~animId != -1) {
          cloned.setAnimation(animId);
        }
        if (tintColor != 0) {
          cloned.setTint(tintColor);
        }
        if (offsetZ != 0) {
          cloned.setOffset(offsetZ);
        }
        if (offsetY != 0) {
          cloned.translate(0, offsetY, 0);
        }
      } catch (RuntimeException e) {
        throw e;
      }
      return cloned;
    } catch (RuntimeException e) {
      // The context string lists the arguments; the canvas appears only as one of two labels, one
      // for present and one for null.
      throw ErrorWrapper.wrap(e, labels[4] + offsetZ + ',' + (canvas != null ? labels[1] : labels[0])
          + ',' + modelId + ',' + offsetY + ',' + animId + ',' + loaderDataTag + ',' + tintColor + ')');
    }
  }

  /**
   * Moves the cursor position to find a slot, then stores there a value read from the primary font
   * data or, if that is null, from the default source.
   */
  static final void readIndices(int dummy, CacheBase dataStore) {
    try {
      bindCount++;
      int[] storage = (int[]) ((Container) dataStore).intStack;
      if (dummy != 62) {
        loader = null;
      }
      // The subtraction changes the cursor's position in place; the scaled result minus one is the
      // slot written.
      int writeIndex = -1 + -674876459 * (((Cursor3) ((Cursor2) dataStore).cursor).position -= 301240963);
      ModelData source;
      if (null != Fonts.primary) {
        source = Fonts.primary;
      } else {
        source = Defaults.fallback;
      }
      try {
        storage[writeIndex] = source.readValue((byte) 114);
      } catch (RuntimeException e) {
        throw e;
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, labels[3] + dummy + ',' + (dataStore != null ? labels[1] : labels[0]) + ')');
    }
  }

  /**
   * Same steps as loadCachedModel, including the position < 13 check written the other way round.
   */
  static final Record loadModel(int offsetZ, Canvas canvas, int modelId, int offsetY,
                                int animId, int loaderDataTag, int tintColor) {
    try {
      loadCount++;
      long key = modelId;
      Record model = (Record) Loader2.get(Cursor3.MODELS, key);
      int dataTag = loaderDataTag;
      if (model == null) {
        ModelData stream = ModelData.open(Archives2.MODELS, modelId, 0);
        try {
          if (stream == null) {
            return null;
          }
          if (-14 < ~stream.position) {
            stream.seek(2);
          }
          model = canvas.decode(stream, dataTag, Timer2.ticks * 1748018125, 64, 768);
          Loader2.put(Cursor3.MODELS, model, key);
        } catch (RuntimeException e) {
          throw e;
        }
      }
      Record cloned = model.derive((byte) 6, dataTag, true);
      try {
        if (~animId != -1) {
          cloned.setAnimation(animId);
        }
        if (tintColor != 0) {
          cloned.setTint(tintColor);
        }
        if (offsetZ != 0) {
          cloned.setOffset(offsetZ);
        }
        if (offsetY != 0) {
          cloned.translate(0, offsetY, 0);
        }
      } catch (RuntimeException e) {
        throw e;
      }
      return cloned;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, labels[4] + offsetZ + ',' + (canvas != null ? labels[1] : labels[0])
          + ',' + modelId + ',' + offsetY + ',' + animId + ',' + loaderDataTag + ',' + tintColor + ')');
    }
  }

  /**
   * Only a one-char string is changed, by XORing that char with 9; longer strings come back as
   * plain char arrays.
   */
  private static char[] decodeChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 9;
    }
    return chars;
  }

  /**
   * Does nothing unless dummy is -89 or lower. Otherwise it moves the cursor the opposite way from
   * readIndices and sets Status.active when the slot holds 1.
   */
  static final void readFlag(CacheBase dataStore, byte dummy) {
    try {
      if (dummy <= -89) {
        Status.active = 1 == ((int[]) ((Container) dataStore).intStack)[-674876459 * (((Cursor3) ((Cursor2) dataStore).cursor).position -= -301240963)];
        setCount++;
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, labels[2] + (dataStore != null ? labels[1] : labels[0]) + ',' + dummy + ')');
    }
  }
}
