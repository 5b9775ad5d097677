/*
 * Builds a Camera2 through D3dDevice for an AWT canvas, but only after Context2 reports support
 * and LibraryLoader loads the library named by key. The two entry points run the same checks and
 * differ only in which D3dDevice factory they call at the end. Every failure reaches the caller as
 * a RuntimeException.
 */
package unnamed;

import java.awt.Canvas;

final class CanvasFactory2 {
	
	/**
	 * Computed once, at class load, by passing the literal through toChars and then decode; it is
	 * the second argument to LibraryLoader.load.
	 */
	private static final String key = decode(toChars(""));
	
	static final Camera2 createRenderer(Canvas source, Manager gameCanvas, CacheBase canvasHolder, int id) {
		try {
			if(!Context2.isSupported()) {
				throw new RuntimeException("");
			}
			if(!LibraryLoader.load((byte)-106, key, LoaderSource.get(-114))) {
				throw new RuntimeException("");				
			}
			return D3dDevice.createDeviceFromCanvas(source, gameCanvas, canvasHolder, Integer.valueOf(id));
		} catch(RuntimeException exc)
		{
			// RuntimeExceptions, including the two thrown above for failed checks, are rethrown
			// unchanged.
			throw exc;
		} catch(Throwable t) {
			// Any other Throwable, such as an Error from native loading, is replaced by a
			// RuntimeException with an empty message, and its cause is dropped.
			throw new RuntimeException("");
		}
	}
	
	private static char[] toChars(String in) {
		char[] chars = in.toCharArray();
		// Only a one-character input is XORed with the mask; other lengths come back unchanged.
		// toCharArray returns a new array, so decode may change it in place.
		if(chars.length == 1) {
			char mask = 0x4d;
			chars[0] = (char)(chars[0]^mask);
		}
		return chars;
	}
	
	/**
	 * Runs the same support and library checks as createRenderer; only the final D3dDevice call
	 * differs.
	 */
	static final Camera2 createRendererAlt(Canvas source, Manager gameCanvas1, CacheBase canvasHolder1, int id) {
		try {
			if(!Context2.isSupported()) {
				throw new RuntimeException("");
			}
			if(!LibraryLoader.load((byte)-106, key, LoaderSource.get(-114))) {
				throw new RuntimeException("");				
			}
			return D3dDevice.createDevice(source, gameCanvas1, canvasHolder1, Integer.valueOf(id));
		} catch(RuntimeException exc)
		{
			throw exc;
		} catch(Throwable t) {
			throw new RuntimeException("");
		}
	}
	
	private static String decode(char[] data) {
		char[] result = data;
		int j = result.length;
		// XORs each character in place with one of five values chosen by index modulo 5, so the
		// pattern repeats every five characters; the result is then interned.
		for(int i = 0; j > i; i++) {
			result[i] ^= 
				i % 5 == 0 ? 0x66 :
					i % 5 == 1 ? 0x7e :
						i % 5 == 2 ? 0x75 :
							i % 5 == 3 ? 0x7d :
								0x4d;
		}
		return new String(result).intern();
	}
	
}
