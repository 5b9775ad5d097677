/*
 * Static helpers around CacheBase values. findType picks one of three registry caches by a scaled
 * type id. applyState reads a setting name from one cache, parses it into another and flags that
 * cache's renderer for update. The two release methods clear a cache's value and data under
 * separate locks. Each helper bumps its own static call counter and rethrows any RuntimeException
 * through ErrorWrapper with a message built from its arguments.
 */
package unnamed;

class Info extends DrawHelper {

  /**
   * When true, TextureCache uses a detail of 64 for this entry instead of the context's texture
   * size.
   */
  boolean large;
  static ResourcePool pool = new ResourcePool(20, 2);
  static CacheBase fallbackType = PoolFactory.create(new EntityHolder(55), 4, 26);
	static CacheBase defaultType = TypeFactory.create((byte) 48, new OpcodeInterpreter(32), false);

  static int lookupCount = 0;
  static int lookupCalls;
  static int assignCalls;
  static int releaseCalls;

  Info(int object_id) {
  	super(object_id);
  }

	static final CacheBase findType(byte type, int object_id) {
	 try {
			lookupCalls++;
			CacheBase[] caches = {Registry.primaryType, Counter.cacheType, TypeSet.secondaryType};
		 // A type below ConstantTable.values[157] clears the shared fallbackType as a side effect
		 // before the search runs.
		 if (type < ConstantTable.values[157]) {
       fallbackType = (CacheBase) null;
 		 }
		 for (int i = 0; caches.length > i; i++) {
		 	CacheBase cache = caches[i];
			// Comparing complements equals comparing the values themselves, so the first cache
			// whose scaled typeId equals object_id wins; if none matches, null is returned.
			if (~(((Config) ((EntityHolder)cache).value).typeId * 775071625) == ~object_id) {
		 		return cache;
			}
		 }
	 	return null;
	 } catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception, messages[0] + type + (char) ConstantTable.values[3] + object_id + (char) ConstantTable.values[4]);
   } 
	}

	static final void applyState(byte byte0, CacheBase cache1, CacheBase cache2, CacheBase cache3) {
		try {
			assignCalls++;
	    // The divisor (byte0 + 38) / 60 is zero for byte0 from -97 to 21, which throws
	    // ArithmeticException and is wrapped below; byte0 = 22 gives 87 % 1 and passes.
	    int check = 87 % ((byte0 - -38) / 60);
     	// The stack pointer field is adjusted in place before being scaled into the array index,
     	// so each call moves it.
     	String setting_name = (String) ((Object[]) ((ArrayFrame) cache1).content)[(((IntFrame) ((Cursor2) cache1).state).stackPointer -= 364214559) * 815710943];
	    // A name that NameIndex already knows has its last character dropped before parsing.
	    if (null != NameIndex.lookup(cache1, setting_name, 5171)) {
        setting_name = setting_name.substring(0, -1 + setting_name.length());
	    }
      ((ContextState) cache3).payload = ValueParser.parse(setting_name, (byte) 86, cache1);
      ((GLRenderer) ((Entity) cache3).data).needsUpdate = true;
	  } catch (RuntimeException runtimeexception) {
			// For each cache, the message records only which of two entries applies (null or not),
			// never the cache contents.
			throw ErrorWrapper
					.wrap(runtimeexception, new StringBuilder().append(messages[4]).append(byte0).append(',').append(
							(cache1 != null ? messages[3] : messages[1]))
                        .append(',').append((cache2 != null ? messages[3] : messages[1])).append(
							',').append((cache3 != null ? messages[3] : messages[1])).append(')').toString());
		}
	}

  private static final String[] messages = new String[] {
		decode(""),//0
		decode(""),//1
		decode(""),//2
		decode(""),//3
		decode("") //4
	};

  /**
   * Reverses the input, XORs a lone character with an extra key, then XORs every character with a
   * key chosen by its position mod 5, and interns the result.
   */
  private static String decode(String s) {
	char[] chars = new StringBuilder(s).reverse().toString().toCharArray();
	if (chars.length == 1) {
		chars[0] = (char) (chars[0] ^ 0x51);
	}
	for (int i = 0; chars.length > i; i++) {
		switch (i % 5) {
		case 0:
			chars[i] = (char) (chars[i] ^ 15);
			break;
		case 1:
			chars[i] = (char) (chars[i] ^ 69);
			break;
		case 2:
			chars[i] = (char) (chars[i] ^ 126);
			break;
		case 3:
			chars[i] = (char) (chars[i] ^ 102);
			break;
		default:
			chars[i] = (char) (chars[i] ^ 81);
		}
	}
	return (new String(chars)).intern();
  }

  static final void unlockAndRelease(CacheBase cache, boolean keepPool) {
		try {
			// value is flushed under its own monitor, and pool is dropped inside that lock when
			// keepPool is false. The data monitor is taken only after the first is released, so
			// the two locks are never held together.
			synchronized (((EntityHolder) cache).value) {
				Utils.flush((CacheBase) ((EntityHolder) cache).value);
              if(!keepPool) pool = null;
			}
			releaseCalls++;
			synchronized (((Entity) cache).data) {
				Utils.flush((CacheBase) ((Entity) cache).data);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception, new StringBuilder().append(messages[2]).append(
					(cache != null ? messages[3] : messages[1])).append(',').append(keepPool).append(')').toString());
		}
    	}

  /**
   * Same lock order and counter as unlockAndRelease, but each half is emptied with Loader2.clear
   * instead of Utils.flush.
   */
  static final void releaseLocked(CacheBase cache, boolean keepPool) {
    try {
		synchronized(((EntityHolder)cache).value) {
			Loader2.clear((CacheBase)((EntityHolder)cache).value);
            if(!keepPool) pool = null;
        }
		releaseCalls++;
		synchronized(((Entity)cache).data) {
			Loader2.clear((CacheBase)((Entity)cache).data);
		}
	} 
	catch (RuntimeException runtimeexception) {
		throw ErrorWrapper.wrap(runtimeexception, new StringBuilder().append(messages[2]).append((cache != null ? messages[3] : messages[1])).append(',').append(keepPool).append(')').toString());
	}
    }
}
