/*
 * Keeps a shared currentBase and two call counters. resetState gets a zone from the global state's
 * entity and, depending on the zone, clears or fills layers and allocates buffers using entries of
 * Config3.values. It then clears currentBase unless stateCode matches one table entry, and stamps
 * StateTimer from GameClock. createState builds and registers a new Entity whose record takes the
 * source's count and the given ref, clearing currentBase first unless preserve is set. Both
 * methods rewrap failures with their arguments.
 */
package unnamed;

final class GameState
{
  private static final String[] strings = { decode(prepare(new StringBuilder("").reverse().toString())), decode(prepare(new StringBuilder("").reverse().toString())), decode(prepare(new StringBuilder("").reverse().toString())), decode(prepare(new StringBuilder("").reverse().toString())) };
  static int stateCounter;
  static int errorCounter;
  static CacheBase currentBase = Factory.create(new EntityHolder(55), (byte)-71, 32, -1);
  
  static final void resetState(int stateCode)
  {
    int[] seq = Config3.values;
    try
    {
      errorCounter += 1;
      int zone = Texture.zoneOf((CacheBase)((StateContainer)Globals.state).entity, stateCode ^ 0xE18D345B);
      // The test -1 == ~zone holds exactly when zone is 0, because ~0 is -1; that case drops the
      // default type's layers before allocating.
      if (-1 == ~zone) {
        ((LayerHolder)Info.defaultType).layers = ((byte[][][])null);BufferSetup.allocate(0, seq[1507]);
      } else if (1 == zone) {
        ClipBounds.fillLayer(0, (byte)0);BufferSetup.allocate(seq[261], seq[1507]);
        // The table refresh runs only when the region lookup on the default type finds something.
        if (RegionLookup.getRegion(Info.defaultType, (byte)seq[326]) != null) {
          Table.refresh(false);
        }
      } else {
        ClipBounds.fillLayer(stateCode ^ seq[261], (byte)(seq[125] & FrameCounter.value * -195691345 - 4));BufferSetup.allocate(2, stateCode + seq[1508]);
      }
      // currentBase is kept only when stateCode equals seq[261]; every other code clears it.
      if (stateCode != seq[261]) {
        currentBase = (CacheBase)null;
      }
      StateTimer.lastUpdate = (357965621 * GameClock.now);
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrap(e, strings[0] + stateCode + (char)seq[4]);
    }
  }
  
  /**
   * Same prepare and decode scheme as in the other classes here, but with this class's own keys,
   * so strings are not interchangeable between them.
   */
  private static char[] prepare(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x22;
    }
    return chars;
  }
  
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int index = 0; length > index; index++)
    {
      int key;
      switch (index % 5)
      {
      case 0: 
        key = 99;
        break;
      case 1: 
        key = 47;
        break;
      case 2: 
        key = 114;
        break;
      case 3: 
        key = 85;
        break;
      default: 
        key = 34;
      }
      chars[index] = ((char)(chars[index] ^ key));
    }
    return new String(chars).intern();
  }
  
  static final CacheBase createState(CacheBase source, int ref, boolean preserve)
  {
    try
    {
      stateCounter += 1;
      Entity state = new Entity(-35);
      if (!preserve) {
        currentBase = (CacheBase)null;
      }
      // The count is read from the source before the new entity is registered, and it is written
      // into the new record only after registration.
      int countVal = 392257671 * ((CounterData)((Cursor2)source).record).count;
      EntityRegistry.register(-17498, state);
      ((ReferenceData)((Cursor2)state).record).reference = 2139163831 * ref;
      ((CounterData)((Cursor2)state).record).count = countVal * 1405707575;
      return state;
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrap(e, strings[3] + (source != null ? strings[1] : strings[2]) + ',' + ref + ',' + preserve + ')');
    }
  }
}
