/*
 * Creates an OpenGL renderer on an AWT canvas. It checks for support, loads a native library named
 * by the decoded string, prepares the canvas, opens a jaggl OpenGL context with the requested
 * sample count, then builds and initializes a GlContext. Every failed step ends in a
 * RuntimeException.
 */
package unnamed;

import jaggl.OpenGL;

import java.awt.Canvas;

final class GlContextFactory {
   private static final String strings = decode(prepare(""));

   static final Camera2 createRenderer(Canvas frame, Manager manager, CacheBase cache, int samples) {
      try {
         if(!Context2.isSupported()) {
            throw new RuntimeException("");
         } else if(!LibraryLoader.load((byte)89, strings, LoaderSource.get(-101))) {
            throw new RuntimeException("");
         } else {
            CanvasSetup.prepare(frame, (byte)17);
            OpenGL ogl = new OpenGL();
            long handle = ogl.init(frame, 8, 8, 8, 24, 0, samples);
            if(handle == 0L) {
               throw new RuntimeException("");
            } else {
               GlContext ctx = new GlContext(ogl, frame, handle, manager, cache, samples);
               // initialize has to run on the new context before it is handed back to the caller.
               ctx.initialize();
               return ctx;
            }
         }
      } catch(RuntimeException e) {
         throw e;
      } catch(Throwable e) {
         throw new RuntimeException("");
      }
   }

   /**
    * A one-character literal is XORed with a fixed key before decode; any other length is left
    * alone.
    */
   private static char[] prepare(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 0x1d);
      }

      return chars;
   }

   private static String decode(char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 85;
            break;
         case 1:
            key = 42;
            break;
         case 2:
            key = 82;
            break;
         case 3:
            key = 115;
            break;
         default:
            key = 29;
         }
         chars[index] = (char)(chars[index] ^ key);
      }

      return new String(chars).intern();
   }
}
