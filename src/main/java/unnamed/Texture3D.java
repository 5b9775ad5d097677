/*
 * Creates an OpenGL 3D texture (target 32879, GL_TEXTURE_3D) from unsigned byte pixels and
 * optionally builds its mipmaps; the Renderable overrides only delegate to the base class.
 */
package unnamed;

import jaggl.OpenGL;

final class Texture3D extends TextureBase implements Renderable {
   private int width;
   private int height;
   private int depth;

   Texture3D(GlContext glContext, CacheBase node, int width, int height, int depth, boolean mipmaps, byte[] pixels) {
      // The size passed on is the texel count width * height * depth, e.g. 16 * 16 * 4 = 1024.
      super(glContext, 32879, node, BlendState.unsignedByte, width * height * depth, mipmaps);

      try {
         this.width = width;
         this.height = height;
         this.depth = depth;
         this.context.bindTexture(this);
         // Unpack alignment 1 lets rows of any byte width upload without padding; it is set back
         // to 4, the GL default, right after.
         OpenGL.glPixelStorei(3317, 1);
         OpenGL.glTexImage3Dub(this.target, 0, GlContext.internalFormat(this.format, this.type), this.width, this.height, this.depth, 0, GlContext.pixelFormat(this.format), 5121, pixels, 0);
         OpenGL.glPixelStorei(3317, 4);
         if(mipmaps) {
            this.updateMipmaps();
         }

      } catch (RuntimeException e) {
         throw e;
      }
   }

   @Override
   public final void applyState(SentinelPair state) {
      try {
         super.applyState(state);
      } catch (RuntimeException e) {
         throw e;
      }
   }

   @Override
   public final void start() {
      try {
         super.start();
      } catch (RuntimeException e) {
         throw e;
      }
   }

   @Override
   public final void release() {
      try {
         super.release();
      } catch (RuntimeException e) {
         throw e;
      }
   }
}
