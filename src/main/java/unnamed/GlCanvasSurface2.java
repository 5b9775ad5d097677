/*
 * Presents OpenGL output on an AWT Canvas through a native surface handle from the context's gl
 * object. The two-argument constructor asks gl to prepare that handle, and both constructors cache
 * the canvas size, which getWidth and getHeight return until resize reads it again. After release,
 * the released flag makes resize, present, bind and a second release throw IllegalStateException.
 */
package unnamed;

import jaggl.OpenGL;

import java.awt.Canvas;
import java.awt.Dimension;

final class GlCanvasSurface2 extends Component
{
   private int width;
   private Canvas canvas;
   private boolean released = false;
   private long surface;
   private int height;
   private OpenGL gl;
   private Context client;

   @Override
   final int getWidth() {
      return this.width;
   }

   @Override
   final void resize(int newWidth, int newHeight) {
      try {
         if(this.released) {
            throw new IllegalStateException();
         }
      } catch (IllegalStateException e) {
         throw e;
      }

      try {
         // The native surface learns of the new size before the cached size is reread, and the
         // client is refreshed only if this is its current surface.
         this.gl.surfaceResized(this.surface);
         this.updateSize();
         if(this == this.client.currentSurface(-562324539)) {
            this.client.refresh();
         }

      } catch (IllegalStateException e) {
         throw e;
      }
   }

   GlCanvasSurface2(Context context, Canvas canvas) {
      this(context, canvas, context.gl.prepareSurface(canvas));
   }

   @Override
   final boolean isReady() {
      return true;
   }

   @Override
   final int present() {
      try {
         if(this.released) {
            throw new IllegalStateException();
         }
      } catch (IllegalStateException e) {
         throw e;
      }

      // Swaps this surface's buffers; the return value is always 0.
      this.gl.swapBuffers(this.surface);
      return 0;
   }

   GlCanvasSurface2(Context context, Canvas canvas, long surface) {
      this.client = context;
      this.canvas = canvas;
      this.gl = context.gl;
      this.surface = surface;
      this.updateSize();
   }

   private final void updateSize() {
      Dimension size = this.canvas.getSize();
      this.height = size.height;
      this.width = size.width;
   }

   @Override
   final boolean bind() {
      try {
         if(this.released) {
            throw new IllegalStateException();
         }
      } catch (IllegalStateException e) {
         throw e;
      }

      // Makes this surface the GL target, then refreshes the client; it always returns true.
      this.gl.setSurface(this.surface);
      this.client.refresh();
      return true;
   }

   @Override
   final int getHeight() {
      return this.height;
   }

   @Override
   final void release() {
      try {
         if(this.released) {
            throw new IllegalStateException();
         }
      } catch (IllegalStateException e) {
         throw e;
      }

      this.gl.releaseSurface(this.canvas, this.surface);
      // The flag is set only after releaseSurface returns, so if that call throws the flag stays
      // false.
      this.released = true;
   }

   @Override
   final int prepare(int param, int index) {
      return 0;
   }
}
