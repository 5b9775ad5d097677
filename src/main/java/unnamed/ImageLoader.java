/*
 * Turns encoded image bytes into a rasterizer: the AWT toolkit decodes them, a MediaTracker on the
 * shared component waits for the decode, and a PixelGrabber copies the pixels out. loadImage calls
 * the small static wrappers in that order, and each wrapper forwards one AWT call. Both entry
 * points rethrow failures through ErrorWrapper.wrap with a message built from the decodedStrings
 * table. The static initializer fills that table before any method runs.
 */
package unnamed;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

final class ImageLoader
{
	/**
	 * Incremented once for each loadImage call that passes the mode check, whether or not the
	 * image then loads.
	 */
	static int imageLoadCount;
	/**
	 * Incremented only after the ErrorWrapper.process call returns without throwing.
	 */
	static int updateCount;

	static final void processEntry(byte flags, CacheBase entry)
	{
		try
		{
			// Divides by zero for flags between -50 and 40.
			int guard = -64 / ((-5 - flags) / 46);
			ErrorWrapper.process(((int[])((Container) entry).payload)[-674876459 * (((Cursor3)((Cursor2) entry).cursor).position -= -301240963)], 511998459);
			updateCount++;
		}
		catch (RuntimeException ex)
		{
			// The message records the flags value and whether entry was null, never the entry
			// itself.
			throw ErrorWrapper.wrap(ex, decodedStrings[3] + flags + ',' + (entry != null ? decodedStrings[0] : decodedStrings[2]) + ')');
		}
	}

	private static final String[] decodedStrings = new String[4];


	static final Rasterizer loadImage(byte[] data, int mode) {
		try {
			// Any mode other than -13147 returns null at once, before the counter moves.
			if(mode != -13147) {
				return null;
			}
			++imageLoadCount;
			if(null != data) {
				// The loop repeats only when waiting or grabbing is interrupted, and each retry
				// decodes the image afresh. Every other outcome returns or throws.
				while(true) {
					try {
						Image image = createImage(Toolkit.getDefaultToolkit(), data);
						MediaTracker tracker = new MediaTracker(ComponentHolder.component);
						trackImage(tracker, image, 0);
						waitForImages(tracker);
						int width = imageWidth(image, ComponentHolder.component);
						int height = imageHeight(image, ComponentHolder.component);
						// A decode error, or the negative size that getWidth and getHeight report
						// while the size is unknown, ends in a RuntimeException instead of a
						// rasterizer.
						if(!hasErrors(tracker) && width >= 0 && height >= 0) {
							// Pixels are stored row by row with a scan size of width. For a 4 by 3
							// image, pixel (x, y) lands at y * 4 + x in a 12-element array.
							int[] pixels = new int[width * height];
							grabPixels(new PixelGrabber(image, 0, 0, width, height, pixels, 0, width));
							return RenderContext.current.createRasterizer(width, 0, pixels, (byte)110, width, height);
						}
						throw new RuntimeException("");
					} catch (InterruptedException ex) {
						// interrupted while loading; try again
					}
				}
			}
			// Null data reaches this throw, so it is reported through the wrapper rather than
			// returned as null.
			throw new RuntimeException("");
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, decodedStrings[1] + (data != null?decodedStrings[0]:decodedStrings[2]) + ',' + mode + ')');
		}
	}

	static void waitForImages(MediaTracker tracker) throws InterruptedException
	{
		tracker.waitForAll();
	}

	static int imageHeight(Image image, ImageObserver observer)
	{
		return image.getHeight(observer);
	}

	static boolean grabPixels(PixelGrabber grabber) throws InterruptedException
	{
		return grabber.grabPixels();
	}

	static void trackImage(MediaTracker tracker, Image image, int id)
	{
		tracker.addImage(image, id);
	}

	static Image createImage(Toolkit toolkit, byte[] data)
	{
		return toolkit.createImage(data);
	}

	static int imageWidth(Image image, ImageObserver observer)
	{
		return image.getWidth(observer);
	}

	static boolean hasErrors(MediaTracker tracker)
	{
		return tracker.isErrorAny();
	}


	// XORs each character with a repeating five-value key.
	private static String decodeString(char[] encoded) {
		char[] chars = encoded;
		int length = chars.length;
		int index = 0;

		while(length > index) {
			char[] target = chars;
			int position = index;
			char current = chars[index];
			long key;
			// The XOR is done in place on the caller's array, and the key cycles by index: index 7
			// gives 7 % 5 = 2, so it uses 79.
			switch(index % 5) {
				case 0:
					key = 78L;
					break;
				case 1:
					key = 118L;
					break;
				case 2:
					key = 79L;
					break;
				case 3:
					key = 69L;
					break;
				default:
					key = 99L;
			}

			target[position] = (char)((int)((long)current ^ key));
			++index;
			length = chars.length;
		}

		String decoded = (new String(chars)).intern();
		return decoded;
	}

	private static char[] decodeChars(String encoded) {
		char[] chars = encoded.toCharArray();
		// Only a one-character string gets this extra XOR with 99. decodeString then XORs the same
		// character again with 78, the key for index 0.
		if(chars.length == 1) {
			byte key = 99;
			byte first = 0;
			chars[first] = (char)((int)((long)chars[first] ^ (long)key));
		}

		return chars;
	}


	static {
		String encoded = "";
		// Each entry is reversed, passed through decodeChars and then decodeString, and interned
		// so that equal results share one String.
		encoded = (new StringBuilder(encoded)).reverse().toString();
		decodedStrings[0] = decodeString(decodeChars(encoded));
		encoded = "";
		encoded = (new StringBuilder(encoded)).reverse().toString();
		decodedStrings[1] = decodeString(decodeChars(encoded));
		encoded = "";
		encoded = (new StringBuilder(encoded)).reverse().toString();
		decodedStrings[2] = decodeString(decodeChars(encoded));
		encoded = "";
		encoded = (new StringBuilder(encoded)).reverse().toString();
		decodedStrings[3] = decodeString(decodeChars(encoded));
	}
}
