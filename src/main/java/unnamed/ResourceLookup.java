/*
 * Static string lookups on keyed tables, a viewport mapper and a sample writer, each counting its
 * calls and rethrowing any RuntimeException through ErrorWrapper.wrap with a message built from
 * decoded prefixes and its arguments. The three lookups differ only in the helper that finds the
 * TableEntry for the key. Each returns defaultValue when the table has no entries, no entry
 * matches or the entry holds no value; otherwise it returns the entry's value as a String.
 */
package unnamed;

final class ResourceLookup
{

	static int	frameCount;
	static int	lookupCount;
	static int	drawCount;
	static int	loadCount;
	static int	writeCount;
	static long	timestamp;

	/**
	 * In error messages, index 0 marks a null argument and 2 a non-null one; 1, 3 and 4 open the
	 * messages of the lookups, writeSample and updateViewport.
	 */
	private static final String[] strings;

	static
	{
		// Each raw string is reversed, passed through stringToChars and then XOR-decoded by
		// decodeChars; this runs at class load, before any method can need a message.
		String[] decoded = new String[5];
		String raw0 = "";
		decoded[0] = decodeChars(stringToChars(new StringBuilder(raw0).reverse().toString()));
		String raw1 = "";
		decoded[1] = decodeChars(stringToChars(new StringBuilder(raw1).reverse().toString()));
		String raw2 = "";
		decoded[2] = decodeChars(stringToChars(new StringBuilder(raw2).reverse().toString()));
		String raw3 = "";
		decoded[3] = decodeChars(stringToChars(new StringBuilder(raw3).reverse().toString()));
		String raw4 = "";
		decoded[4] = decodeChars(stringToChars(new StringBuilder(raw4).reverse().toString()));
		strings = decoded;
	}

	static final String lookupString(int key, CacheBase table, String defaultValue, int x)
	{
		try
		{
			++lookupCount;
			if (((KeyedTable)table).entries == null)
			{
				return defaultValue;
			}
			TableEntry entry = (TableEntry)CacheTables.findEntry((CacheBase)((KeyedTable)table).entries, (long)key);
			CacheBase value;
			if (null == entry)
			{
				value = null;
			}
			else
			{
				value = entry.value;
			}
			CacheBase found = value;
			if (null == found)
			{
				return defaultValue;
			}
			else
			{
				if (x != -9904)
				{
					updateViewport(70, -2, 78, 90, 103);
				}
				return (String)((Cursor2)found).value;
			}
		}
		catch (RuntimeException e)
		{
			// The message records only whether table and defaultValue were null, not their
			// contents.
			throw ErrorWrapper.wrap(e, strings[1] + key + ',' + (table != null ? strings[2] : strings[0]) + ',' + (defaultValue != null ? strings[2] : strings[0]) + ',' + x + ')');
		}
	}

	/**
	 * Fits a box of viewWidth by reservedHeight to the scene's aspect, centres it, and maps the
	 * point (reservedWidth, viewHeight) into scene coordinates with y flipped.
	 */
	static final void updateViewport(int viewWidth, int fixedAspect, int viewHeight, int reservedWidth, int reservedHeight)
	{
		try
		{
			++drawCount;
			float aspect = (float)SceneRenderer.sizeY / SceneRenderer.sizeX;
			int scaledWidth = viewWidth;
			int scaledHeight = reservedHeight;
			if (aspect < 1.0F)
			{
				scaledHeight = (int)(aspect * viewWidth);
			}
			else
			{
				scaledWidth = (int)(reservedHeight / aspect);
			}
			// Example with sizeX 200, sizeY 100 and arguments 70, -2, 78, 90, 103: aspect 0.5
			// gives scaledHeight 35, and reservedWidth stays 90. viewHeight drops by 34 to 44, so
			// the x term is 90*200/70 = 257 and the y term is 100 - 4400/35 = -25.
			reservedWidth -= (-scaledWidth + viewWidth) / 2;
			viewHeight -= (-scaledHeight + reservedHeight) / 2;
			// A zero scaledWidth or scaledHeight throws ArithmeticException, which the catch block
			// wraps like any other RuntimeException.
			int sizeY = SceneRenderer.sizeY;
			ViewportY.position = -202540677 * (sizeY + -(sizeY * viewHeight / scaledHeight));
			Canvas.state = -1315191423;
			ViewportX.position = -1431201555 * (reservedWidth * SceneRenderer.sizeX / scaledWidth);
			ViewportMode.value = 511998459;
			if (fixedAspect != -29171)
			{
				updateViewport(-19, 73, -26, 70, -3);
			}
			Viewport.refresh((byte)0x7e);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, strings[4] + viewWidth + ',' + fixedAspect + ',' + viewHeight + ',' + reservedWidth + ',' + reservedHeight + ')');
		}
	}

	static final String lookupStringValue(int key, CacheBase table, String defaultValue, int x)
	{
		try
		{
			++lookupCount;
			if (((KeyedTable)table).entries == null)
			{
				return defaultValue;
			}
			TableEntry entry = (TableEntry)CacheUtil.getNodeByKey((CacheBase)((KeyedTable)table).entries, key);
			CacheBase value;
			if (null == entry)
			{
				value = null;
			}
			else
			{
				value = entry.value;
			}
			CacheBase found = value;
			if (null == found)
			{
				return defaultValue;
			}
			else
			{
				if (x != -9904)
				{
					updateViewport(70, -2, 78, 90, 103);
				}
				return (String)((Cursor2)found).value;
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, strings[1] + key + ',' + (table != null ? strings[2] : strings[0]) + ',' + (defaultValue != null ? strings[2] : strings[0]) + ',' + x + ')');
		}
	}

	/**
	 * Only one-character strings get a fixed XOR here; longer ones pass through unchanged to
	 * decodeChars.
	 */
	private static char[] stringToChars(String str)
	{
		char[] chars = str.toCharArray();
		if (chars.length == 1)
		{
			chars[0] = (char)(chars[0] ^ 0x76);
		}
		return chars;
	}

	static final String lookupStringAt(int lo, CacheBase node, String defaultValue, int x)
	{
		try
		{
			++lookupCount;
			if (((KeyedTable)node).entries == null)
			{
				return defaultValue;
			}
			TableEntry entry = (TableEntry)CacheUtil.removeNodeByKey((CacheBase)((KeyedTable)node).entries, (long)lo);
			CacheBase value;
			if (null == entry)
			{
				value = null;
			}
			else
			{
				value = entry.value;
			}
			CacheBase found = value;
			if (null == found)
			{
				return defaultValue;
			}
			else
			{
				if (x != -9904)
				{
					updateViewport(70, -2, 78, 90, 103);
				}
				return (String)((Cursor2)found).value;
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, strings[1] + lo + ',' + (node != null ? strings[2] : strings[0]) + ',' + (defaultValue != null ? strings[2] : strings[0]) + ',' + x + ')');
		}
	}

	private static String decodeChars(char[] src)
	{
		char[] chars = src;
		int length = chars.length;
		int index = 0;
		while (length > index)
		{
			int key;
			// The key repeats every five characters, chosen by the character's index; the result
			// is interned, so equal messages share one instance.
			switch (index % 5)
			{
				case 0:
					key = 116;
					break;

				case 1:
					key = 108;
					break;

				case 2:
					key = 126;
					break;

				case 3:
					key = 70;
					break;

				default:
					key = 118;
			}
			chars[index] = (char)(chars[index] ^ key);
			++index;
		}
		return new String(chars).intern();
	}

	static final void writeSample(CacheBase _node, int dummy)
	{
		try
		{
			++writeCount;
			int[] _buf = (int[])((IntStack)_node).values;
			// The compound assignment lowers and stores the cursor position before index is
			// computed from it, so the cursor moves even if the array write then throws.
			int index = -1 + -674876459 * (((Cursor3)((Cursor2)_node).value).position -= 301240963);
			if (dummy != -27374)
			{
				loadCount = -57;
			}
			_buf[index] = ((Counter2)((Cursor2)(CacheBase)((Stats)Session.state).entry).value).value * -510839205;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, strings[3] + (_node != null ? strings[2] : strings[0]) + ',' + dummy + ')');
		}
	}

}
