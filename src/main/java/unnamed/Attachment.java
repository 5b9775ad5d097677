/*
 * Owns one OpenGL renderbuffer of width by height. Each constructor generates a name, binds it and
 * allocates storage, the second with multisampling, in the internal format Context.internalFormat
 * picks from the two format holders. accept attaches the buffer to the currently bound framebuffer
 * at the given attachment point. release, run from finalize, hands the name and recorded byte size
 * back to the context, while invoke deletes the name directly. Each zeroes the id, so whichever
 * runs second does nothing.
 */
package unnamed;

import jaggl.OpenGL;

final class Attachment extends LinkedNode implements Sink2 {
   private Context context;
   private int width;
   private int height;
   private CacheBase colorFormat;
   private CacheBase depthFormat;
   private int renderbufferId;
   /**
    * Shared scratch array for glGenRenderbuffersEXT; the generated name is copied into
    * renderbufferId right after each call.
    */
   private static int[] nameBuffer = new int[1];
   private int byteSize;

   @Override
   public final void accept(int attachmentPoint) {
      OpenGL.glFramebufferRenderbufferEXT(36160, attachmentPoint, 36161, this.renderbufferId);
   }

   Attachment(Context context, CacheBase colorFormat, CacheBase depthFormat, int width, int height) {
      this.context = context;
      this.width = width;
      this.height = height;
      this.colorFormat = colorFormat;
      this.depthFormat = depthFormat;
      OpenGL.glGenRenderbuffersEXT(1, nameBuffer, 0);
      this.renderbufferId = nameBuffer[0];
      OpenGL.glBindRenderbufferEXT(36161, this.renderbufferId);
      int format = Context.internalFormat(this.colorFormat, this.depthFormat);
      OpenGL.glRenderbufferStorageEXT(36161, format, this.width, this.height);
      // Size is width times height times one value from each format holder; it is only used when
      // the buffer is returned to the context.
      this.byteSize = this.width * this.height * (((Counter2)((EntityHolder)this.colorFormat).value).count * -1010142863) * (((Counter2)((EntityHolder)this.depthFormat).value).unitSize * -1132830911);
   }

   @Override
   public final int getHeight() {
      return this.height;
   }

   @Override
   public final int getWidth() {
      return this.width;
   }

   @Override
   protected final void finalize() throws Throwable {
      this.release();
      super.finalize();
   }

   private final void release() {
      // A zero id marks a buffer already freed by invoke or an earlier release, so nothing is
      // returned twice.
      if(this.renderbufferId > 0) {
         this.context.freeRenderbuffer(this.renderbufferId, this.byteSize);
         this.renderbufferId = 0;
      }

   }

   Attachment(Context context, CacheBase colorFormat, CacheBase depthFormat, int width, int height, int samples) {
      this.context = context;
      this.width = width;
      this.height = height;
      this.colorFormat = colorFormat;
      this.depthFormat = depthFormat;
      OpenGL.glGenRenderbuffersEXT(1, nameBuffer, 0);
      this.renderbufferId = nameBuffer[0];
      OpenGL.glBindRenderbufferEXT(36161, this.renderbufferId);
      int format = Context.internalFormat(this.colorFormat, this.depthFormat);
      OpenGL.glRenderbufferStorageMultisampleEXT(36161, samples, format, this.width, this.height);
      this.byteSize = this.width * this.height * (((Counter2)((EntityHolder)this.colorFormat).value).count * -1010142863) * (((Counter2)((EntityHolder)this.depthFormat).value).unitSize * -1132830911);
   }

   @Override
   public final void invoke() {
      if(this.renderbufferId > 0) {
         int[] ids = new int[1];
         ids[0] = this.renderbufferId;
         OpenGL.glDeleteRenderbuffersEXT(1, ids, 0);
         this.renderbufferId = 0;
      }

   }
}
