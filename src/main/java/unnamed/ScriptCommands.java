/*
 * Holds script-command helpers and statically built caches. Class loading creates eleven holders
 * with HolderFactory.create, indexes the caches from CacheGroup.getCaches(12) into byCounter by
 * each holder's Counter2 index, and then creates pool, cacheM and cursorS. applyText takes a
 * string from an object stack, drops its last character when NameIndex.lookup finds it, parses it,
 * and marks the target's render state dirty. clearCaches empties three caches, each under its own
 * lock. getResource memoises Canvas-created resources under a key mixed from its int arguments.
 */
package unnamed;

class ScriptCommands extends CacheBase {

	static CacheBase pool;
	static int countT;
	static int counterA;
	static int counter;

	ScriptCommands(int value) {
		super(value);
	}

	private static final String[] messages = new String[5];
	private static char[] prepare(String str) {
		char[] fonts = str.toCharArray();
		if (fonts.length == 1) {
			fonts[0] ^= 18;
		}
		return fonts;
	}
	// XOR with a key that cycles over five values.
	private static String transform(char[] fonts) {
		for (int i = 0; i < fonts.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 97;
				break;
			case 1:
				key = 113;
				break;
			case 2:
				key = 58;
				break;
			case 3:
				key = 117;
				break;
			default:
				key = 18;
				break;
			}
			fonts[i] ^= key;
		}
		return new String(fonts).intern();
	}

	static {
		messages[0] = transform(prepare(new StringBuilder(("")).reverse().toString()));
		messages[1] = transform(prepare(new StringBuilder(
				("")).reverse().toString()));
		messages[2] = transform(prepare(new StringBuilder(
				("")).reverse().toString()));
		messages[3] = transform(prepare(new StringBuilder(
				("")).reverse().toString()));
		messages[4] = transform(prepare(new StringBuilder(
				("")).reverse().toString()));
	}
	static CacheBase cacheO = HolderFactory.create(0, (byte) 58, 14,
			new EntityHolder(55));
	static CacheBase cacheN = HolderFactory.create((int) -1, (byte) 104, 15,
			new EntityHolder(55));
	static CacheBase cacheQ = HolderFactory.create((int) -2, (byte) 41, 16,
			new EntityHolder(55));
	static CacheBase cacheL = HolderFactory.create((int) -2, (byte) 62, 19,
			new EntityHolder(55));
	static CacheBase cacheK = HolderFactory.create((int) 4, (byte) 31, 23,
			new EntityHolder(55));
	static CacheBase cacheV = HolderFactory.create((int) -1, (byte) 101, 24,
			new EntityHolder(55));
	static CacheBase cacheP = HolderFactory.create((int) 0, (byte) 51, 26,
			new EntityHolder(55));
	static CacheBase cacheR = HolderFactory.create((int) 0, (byte) 100, 27,
			new EntityHolder(55));
	static CacheBase cacheJ = HolderFactory.create((int) -2, (byte) 99, 28,
			new EntityHolder(55));
	static CacheBase cacheW = HolderFactory.create((int) -2, (byte) 54, 29,
			new EntityHolder(55));
	static CacheBase cacheX = HolderFactory.create((int) -2, (byte) 34, 30,
			new EntityHolder(55));
	/**
	 * Every index computed in the block below must fall in 0..31, or that static block throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static CacheBase[] byCounter = new CacheBase[32];

	static {
		CacheBase[] cacheInputs = CacheGroup.getCaches(12);
		try {
			// If two holders yield the same index, the later one in cacheInputs order overwrites
			// the earlier.
			for (int index = 0; index < cacheInputs.length; index++) {
				
				byCounter[340057739 * ((Counter2) ((EntityHolder)cacheInputs[index]).definition).index] =
						cacheInputs[index];
			}
		} catch (RuntimeException e) {
			throw e;
		}
	}
	static CacheBase cacheM;
	static CacheBase cursorS;

	static {
		pool = PoolFactory.create(new EntityHolder(55), 4, 1);
		cacheM = Factory.create(new Cursor2(-20), 524, false);
		cursorS = Factory.create(new Cursor2(-20), 669, false);
	}
	static final void applyText(CacheBase targetEntity, int index, 
			CacheBase arrayCache, CacheBase cell) {
		// The string is read from content at index times the updated stackPointer. The
		// stackPointer change stays in arrayCache's state.
		try {
			counter++;
			String cutstring = (String) ((Object[]) ((ArrayFrame) arrayCache).content)[index
					* (((IntFrame) ((Cursor2) arrayCache).state).stackPointer -= 364214559)];
			// When NameIndex.lookup returns non-null, the last character is dropped before
			// parsing, so "abc" becomes "ab". An empty string here makes substring throw, and the
			// catch wraps that exception.
			if (NameIndex.lookup(arrayCache, cutstring, 5171) != null) {
				cutstring = cutstring.substring(0, cutstring.length() - 1);
			}
			((TextHolder) targetEntity).text = ValueParser.parse(cutstring, (byte) 86, arrayCache);
			((RenderState) ((Entity) targetEntity).renderState).dirty = true;
		} catch (RuntimeException e) {
			// cell is used only in this message, and objects appear only as null or non-null.
			throw ErrorWrapper.wrap(
					e,
					new StringBuilder().append(messages[3])
							.append(targetEntity != null ? messages[1] : messages[0])
							.append(',').append(index).append(',')
							.append(arrayCache != null ? messages[1] : messages[0])
							.append(',').append(cell != null ? messages[1] : messages[0])
							.append(')').toString());
		}
	}

	/**
	 * The three clears run in a fixed order, each holding the monitor of the object it clears. A
	 * null field among canvas, cache or boundedCache makes its synchronized statement throw
	 * NullPointerException.
	 */
	static final void clearCaches(int zero, CacheBase unusedCache) {
		try {
			countT++;
			synchronized(((Table)unusedCache).canvas){
				Loader2.clear((CacheBase) ((Table)unusedCache).canvas);
			}
			synchronized(((EntityHolder)unusedCache).cache){
				Loader2.clear((CacheBase) ((EntityHolder)unusedCache).cache);
			}
			
			synchronized(((CacheContainer)unusedCache).boundedCache){
				// With zero = 0 the divisor is -67 / 52 = -1. For zero from -118 to -16 the
				// divisor is 0 and ArithmeticException reaches the catch, after the first two
				// caches have already been cleared.
				int guard = -39 / ((-67 - zero) / 52);
				((BoundedCache)((CacheContainer)unusedCache).boundedCache).clear();
			}
			
		} catch (RuntimeException e) {

			throw ErrorWrapper.wrap(e, new StringBuilder().
					append(messages[4])
							.append(zero).append(',')
							.append(unusedCache != null ? messages[1] : messages[0])
							.append(')').toString());
		}
	}

	static final CachedResource getResource(int first, int second, int third, int fourth,
			int guard, int fifth, int sixth, CacheBase targetCache) {
		try {
			counterA++; 
		
			// Each int is widened to long before multiplying, and guard is left out of the key, so
			// calls that differ only in guard share one entry.
			long key = 986053L * fourth ^ (fifth * 475427L ^ (97549L * sixth ^ 67481L * third))
					^ second * 32147369L ^ first * 76724863L;
			
			CachedResource element = (CachedResource) Loader2.get((CacheBase) ((Cursor2)targetCache).state, key);
			if (null != element) {
				return element;
			}
			// For guard of 39 or less, the method first calls itself with fixed arguments and a
			// null targetCache, then continues creating the resource.
			if (guard <= 39) {
				getResource(24, 89, 101, 1, 77, -87, -54, (CacheBase) null);
			}

			// createResource receives the arguments in the order third, sixth, fifth, fourth,
			// second, first.
			element = ((Canvas) ((Table) targetCache).canvas).createResource(third, sixth, fifth,
					fourth, second, first);
			// The element is stored under the same key, so a later call with equal arguments
			// returns it from the first lookup.
			Loader2.put((CacheBase) ((Cursor2)targetCache).state, element, key);
	
			return element;

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(
					e,
					new StringBuilder().append(messages[2]).append(first).append(',')
							.append(second).append(',').append(third).append(',')
							.append(fourth).append(',').append(guard).append(',')
							.append(fifth).append(',').append(sixth).append(',')
							.append(targetCache != null ? messages[1] : messages[0])
							.append(')').toString());
		}
	}
	double time;

}
