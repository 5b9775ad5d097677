/*
 * Three handlers, one per layer (PrimaryLayer, SecondaryLayer, TertiaryLayer), move the entity's
 * cursor and read two ints from its int stack. Each fills a fresh int array with the first value
 * and passes it, with the second value, to AltRenderer.applyLevels for that layer's current
 * raster. Each call adds one to drawCount and rethrows any RuntimeException wrapped with a message
 * that names its arguments. The static entities are built once, at class load, through the shared
 * factories.
 */
package unnamed;

import java.util.Arrays;

final class EntityRenderer
{
	static CacheBase groundEntity;
  /**
   * Each entry is built once at class load by passing a literal through prepare and then decode;
   * the error messages use entries 0 to 2.
   */
  private static final String[] strings = { decode(prepare(new StringBuilder("").reverse().toString())), decode(prepare(new StringBuilder("").reverse().toString())), decode(prepare(new StringBuilder("").reverse().toString())) };
  static int pendingDraws;
  static CacheBase baseEntity = PoolFactory.create(new EntityHolder(55), 4, 22);
  static int drawCount;
  static int frameIndex;
  static CacheBase activeEntity = Factory2.create(-490637543, 20, 6, new EntityHolder(55));
  
  static CacheBase skyEntity = Factory.create(new Cursor2(-20), 218, false);
  static CacheBase auxEntity;
  static int pickCount;
  
  /**
   * Only a one-character input is changed before decode, by XOR with a fixed key; empty or longer
   * input passes through as it is.
   */
  private static char[] prepare(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x3b;
    }
    return chars;
  }
  
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int index = 0; length > index; index++)
    {
      int key;
      // The key repeats every five characters, so index 7 takes the index-2 key; because XOR
      // undoes itself, running decode twice on the same array restores it.
      switch (index % 5)
      {
      case 0: 
        key = 17;
        break;
      case 1: 
        key = 100;
        break;
      case 2: 
        key = 16;
        break;
      case 3: 
        key = 76;
        break;
      default: 
        key = 59;
      }
      chars[index] = ((char)(chars[index] ^ key));
    }
    // Interning lets equal results share one instance.
    return new String(chars).intern();
  }
  
  static final void fillRowPrimary(CacheBase entity, byte modifier)
  {
    try
    {
      // read the top two entries of the int stack
      ((Cursor3)((Cursor2)entity).cursor).position -= -602481926;
      drawCount += 1;
      CacheBase raster = PrimaryLayer.current;
      // Both reads use the position after the adjustment above, and the second read takes the slot
      // right after the first.
      int viewport = ((int[])((Container)entity).intStack)[(-674876459 * ((Cursor3)((Cursor2)entity).cursor).position)];
      int yRange = ((int[])((Container)entity).intStack)[(1 + -674876459 * ((Cursor3)((Cursor2)entity).cursor).position)];
      int variant = 28 / ((modifier - 60) / 45);
      // Only the length of the primary table is used, and every slot is set to viewport.
      int[] levels = new int[LevelTable.primaryLevels(-122).length];
      Arrays.fill(levels, 0, levels.length, viewport);
      AltRenderer.applyLevels(levels, false, raster, yRange, -76);
    }
    catch (RuntimeException e)
    {
      // The message joins a strings entry, a marker picked by whether entity was null, and the
      // modifier value.
      throw ErrorWrapper.wrap(e, strings[1] + (entity != null ? strings[0] : strings[2]) + ',' + modifier + ')');
    }
  }
  
  static final void fillRowSecondary(CacheBase entity, byte modifier)
  {
    try
    {
      // read the top two entries of the int stack
      ((Cursor3)((Cursor2)entity).cursor).position -= -602481926;
      drawCount += 1;
      CacheBase raster = SecondaryLayer.current;
      int viewport = ((int[])((Container)entity).intStack)[(-674876459 * ((Cursor3)((Cursor2)entity).cursor).position)];
      int yRange = ((int[])((Container)entity).intStack)[(1 + -674876459 * ((Cursor3)((Cursor2)entity).cursor).position)];
      int variant = 28 / ((modifier - 60) / 45);
      // This array is sized from the secondary table and filled with fillIntsAlt instead of
      // Arrays.fill.
      int[] levels = new int[LevelTable.secondaryLevels(-122).length];
      ArrayOps2.fillIntsAlt(levels, 0, levels.length, viewport);
      AltRenderer.applyLevels(levels, false, raster, yRange, -76);
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrap(e, strings[1] + (entity != null ? strings[0] : strings[2]) + ',' + modifier + ')');
    }
  }
  
  static final void fillRowTertiary(CacheBase entity, byte modifier)
  {
    try
    {
      // read the top two entries of the int stack
      ((Cursor3)((Cursor2)entity).cursor).position -= -602481926;
      drawCount += 1;
      CacheBase raster = TertiaryLayer.current;
      int viewport = ((int[])((Container)entity).intStack)[(-674876459 * ((Cursor3)((Cursor2)entity).cursor).position)];
      int yRange = ((int[])((Container)entity).intStack)[(1 + -674876459 * ((Cursor3)((Cursor2)entity).cursor).position)];
      int variant = 28 / ((modifier - 60) / 45);
      // The tertiary handler sizes its array from the primary table but draws into the tertiary
      // layer's raster.
      int[] levels = new int[LevelTable.primaryLevels(-122).length];
      ArrayOps2.fillInts(levels, 0, levels.length, viewport);
      AltRenderer.applyLevels(levels, false, raster, yRange, -76);
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrap(e, strings[1] + (entity != null ? strings[0] : strings[2]) + ',' + modifier + ')');
    }
  }
}
