/*
 * A texture backed by a native Direct3D texture: each constructor creates the native object
 * through IDirect3DDevice.CreateTexture. All but the last constructor then fill level 0 from int
 * RGBA pixels, typed bytes (with separate DXT1 and DXT5 paths) or floats. Every data transfer,
 * whether in a constructor or in drawBytes, drawInts or drawPixels, stages through the device's
 * shared scratch ByteBuffer and passes device.scratchAddress to the native Upload or Download. The
 * stored width and height can differ from the dimensions of the uploaded data, and scaleX and
 * scaleY divide by the stored values. The static helpers at the end forward directly to NIO put,
 * get and view calls.
 */
package unnamed;

import jagdx.IDirect3DDevice;
import jagdx.IDirect3DTexture;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

class D3DTexture extends Texture implements RenderTarget {
   /**
    * Written only by setFlags; nothing in this class reads hasAlpha or premultiplied.
    */
   boolean hasAlpha;
   /**
    * Allocated texture height, which is not necessarily the height of the data first uploaded;
    * scaleY divides by this value.
    */
   private int height;
   private int width;
   boolean premultiplied;

   /**
    * Writes a w by h block of bytes to level 0 at (x, y). It throws unless the data format matches
    * the texture's own format and the layout is the default one. Stride is counted in pixels, and
    * 0 means rows packed at width w. The row pitch passed to Upload is stride times a factor read
    * from the format.
    */
   @Override
   public void drawBytes(int x, int y, int w, int h, byte[] data, CacheBase dataFormat, int offset, int stride) {
      try {
         if (this.format != dataFormat || layout != BlendState.LAYOUT_DEFAULT) {
            throw new RuntimeException();
         }

         if (stride == 0) {
            stride = w;
         }

         // Clearing resets the position to 0, so the staged bytes start at scratchAddress, which
         // is where Upload reads from. Any other transfer through device.scratch made between the
         // put and the Upload would overwrite this data.
         ByteBuffer buffer = this.device.scratch;
         buffer.clear();
         putRegionBytes(buffer, data, offset, stride * h);
         IDirect3DTexture.Upload(this.handle, 0, x, y, w, h, stride * (((Counter2)((EntityHolder)this.format).value).count * -1010142863), 0, this.device.scratchAddress);
      } catch (RuntimeException e) {
         throw e;
      }
   }

   /**
    * Int-pixel counterpart of drawBytes, accepted only for an RGBA texture with the default
    * layout.
    */
   @Override
   public void drawInts(int x, int y, int w, int h, int[] pixels, int offset, int stride) {
      try {
         if (this.format != TextureFormat.rgba || layout != BlendState.LAYOUT_DEFAULT) {
            throw new RuntimeException();
         }

         if (stride == 0) {
            stride = w;
         }

         ByteBuffer buffer = this.device.scratch;
         buffer.clear();
         // The int view begins at the cleared buffer's position 0, so pixel 0 lands at
         // scratchAddress. Writing through the view leaves the byte buffer's own position
         // unchanged. Example: w=16, stride 0 becomes 16, and h=8 stages 128 ints.
         buffer.asIntBuffer().put(pixels, offset, h * stride);
         IDirect3DTexture.Upload(this.handle, 0, x, y, w, h, stride * (((Counter2)((EntityHolder)this.format).value).count * -1010142863), 0, this.device.scratchAddress);
      } catch (RuntimeException e) {
         throw e;
      }
   }

   @Override
   public boolean isValid() {
      return true;
   }

   /**
    * Creates an RGBA texture and uploads stride*height ints taken from pixels starting at offset.
    */
   D3DTexture(D3dDevice device, int width, int height, boolean mipmaps, int[] pixels, int offset, int stride) {
      // The superclass is told about mipmaps only when the device reports supportsCubeMap, and it
      // receives the caller's width*height, not the stored size.
      super(device, TextureFormat.rgba, BlendState.LAYOUT_DEFAULT, mipmaps && device.supportsCubeMap, width * height);
      // Stored dimensions are taken from Settings.nextPowerOfTwo or copied unchanged, depending on
      // requiresPow2. The Upload below still uses the caller's width and height.
      if (!this.device.requiresPow2) {
         this.width = Settings.nextPowerOfTwo((byte)94, width);
         this.height = Settings.nextPowerOfTwo((byte)94, height);
      } else {
         this.width = width;
         this.height = height;
      }

      try {
         if (mipmaps) {
            // A mipmapped texture is created with 0 levels and usage 1024, and a plain one with 1
            // level and usage 0; the other arguments are the same.
            this.handle = IDirect3DDevice.CreateTexture(this.device.devicePtr, this.width, this.height, 0, 1024, 21, 1);
         } else {
            this.handle = IDirect3DDevice.CreateTexture(this.device.devicePtr, this.width, this.height, 1, 0, 21, 1);
         }
      } catch (RuntimeException e) {
         throw e;
      }

      if (stride == 0) {
         stride = width;
      }

      ByteBuffer buffer = this.device.scratch;
      buffer.clear();
      buffer.asIntBuffer().put(pixels, offset, stride * height);
      IDirect3DTexture.Upload(this.handle, 0, 0, 0, width, height, stride * (((Counter2)((EntityHolder)this.format).value).count * -1010142863), 0, this.device.scratchAddress);
   }

   @Override
   public int getHeight() {
      return this.height;
   }

   @Override
   public int getWidth() {
      return this.width;
   }

   @Override
   final long getHandle() {
      return this.handle;
   }

   @Override
   public float scaleX(float value) {
      return value / (float)this.width;
   }

   @Override
   public void applyState(SentinelPair state) {
      super.applyState(state);
   }

   @Override
   public void release() {
      super.release();
   }

   /**
    * Creates a texture in the given format with its float surface code and uploads float data.
    */
   D3DTexture(D3dDevice device, CacheBase format, int width, int height, boolean mipmaps, float[] values, int offset, int stride) {
      super(device, format, BlendState.LAYOUT_DEFAULT, mipmaps && device.supportsCubeMap, width * height);
      if (!this.device.requiresPow2) {
         this.width = Settings.nextPowerOfTwo((byte)94, width);
         this.height = Settings.nextPowerOfTwo((byte)94, height);
      } else {
         this.width = width;
         this.height = height;
      }

      try {
         if (mipmaps) {
            this.handle = IDirect3DDevice.CreateTexture(this.device.devicePtr, this.width, this.height, 0, 1024, D3dDevice.getSurfaceFormatCode(this.format, BlendState.LAYOUT_FLOAT), 1);
         } else {
            this.handle = IDirect3DDevice.CreateTexture(this.device.devicePtr, this.width, this.height, 1, 0, D3dDevice.getSurfaceFormatCode(this.format, BlendState.LAYOUT_FLOAT), 1);
         }
      } catch (RuntimeException e) {
         throw e;
      }

      if (stride == 0) {
         stride = width;
      }

      ByteBuffer buffer = this.device.scratch;
      buffer.clear();
      // The float count is stride*height times the format factor. For example, stride 8, height 4
      // and a factor of 4 gives 128 floats.
      buffer.asFloatBuffer().put(values, offset, stride * height * (((Counter2)((EntityHolder)this.format).value).count * -1010142863));
      // The pitch is multiplied by 4 because each float takes four bytes in the scratch buffer.
      IDirect3DTexture.Upload(this.handle, 0, 0, 0, width, height, stride * (((Counter2)((EntityHolder)this.format).value).count * -1010142863) * 4, 0, this.device.scratchAddress);
   }

   /**
    * Reads a w by h block of level 0 at (x, y) back into pixels starting at offset; it needs an
    * RGBA texture with the default layout.
    */
   @Override
   public void drawPixels(int x, int y, int w, int h, int[] pixels, int offset) {
      try {
         if (this.format != TextureFormat.rgba || layout != BlendState.LAYOUT_DEFAULT) {
            throw new RuntimeException();
         }

         ByteBuffer buffer = this.device.scratch;
         buffer.clear();
         // The download pitch is w*4 bytes, so rows come back tightly packed and exactly w*h ints
         // are read. For example, a 10 by 5 region reads 50 ints.
         IDirect3DTexture.Download(this.handle, 0, x, y, w, h, w * 4, 0, this.device.scratchAddress);
         buffer.asIntBuffer().get(pixels, offset, w * h);
      } catch (RuntimeException e) {
         throw e;
      }
   }

   @Override
   public void setFlags(boolean hasAlpha, boolean premultiplied) {
      this.hasAlpha = hasAlpha;
      this.premultiplied = premultiplied;
   }

   /**
    * Creates a texture from bytes in the given format. DXT1 and DXT5 data take the
    * block-compressed paths below, and every other format takes the generic stride path.
    */
   D3DTexture(D3dDevice device, CacheBase format, int width, int height, boolean mipmaps, byte[] data, int offset, int stride) {
      super(device, format, BlendState.LAYOUT_DEFAULT, mipmaps && device.supportsCubeMap, width * height);
      if (!this.device.requiresPow2) {
         this.width = Settings.nextPowerOfTwo((byte)94, width);
         this.height = Settings.nextPowerOfTwo((byte)94, height);
      } else {
         this.width = width;
         this.height = height;
      }

      try {
         if (mipmaps) {
            this.handle = IDirect3DDevice.CreateTexture(this.device.devicePtr, this.width, this.height, 0, 1024, D3dDevice.getSurfaceFormatCode(this.format, BlendState.LAYOUT_DEFAULT), 1);
         } else {
            this.handle = IDirect3DDevice.CreateTexture(this.device.devicePtr, this.width, this.height, 1, 0, D3dDevice.getSurfaceFormatCode(this.format, BlendState.LAYOUT_DEFAULT), 1);
         }
      } catch (RuntimeException e) {
         throw e;
      }

      if (stride == 0) {
         stride = width;
      }

      ByteBuffer buffer = this.device.scratch;

      try {
         buffer.clear();
         // DXT1 stores 8 bytes per 4x4 block, which is half a byte per pixel. A 64x64 texture
         // therefore stages 2048 bytes and is uploaded as 16 block rows with a pitch of 16*8=128.
         if (this.format == TextureFormat.dxt1) {
            buffer.put(data, offset, height * width / 2);
            IDirect3DTexture.Upload(this.handle, 0, 0, 0, width, height / 4, width / 4 * 8, 0, this.device.scratchAddress);
            return;
         }
      } catch (RuntimeException e) {
         throw e;
      }

      try {
         // DXT5 stores 16 bytes per 4x4 block, which is one byte per pixel. A 64x64 texture stages
         // 4096 bytes with 16 block rows and a pitch of 256.
         if (this.format == TextureFormat.dxt5) {
            buffer.put(data, offset, height * width);
            IDirect3DTexture.Upload(this.handle, 0, 0, 0, width, height / 4, width / 4 * 16, 0, this.device.scratchAddress);
            return;
         }
      } catch (RuntimeException e) {
         throw e;
      }

      // Uncompressed formats stage stride*height bytes, and the pitch uses the same format factor
      // as drawBytes.
      buffer.put(data, offset, stride * height);
      IDirect3DTexture.Upload(this.handle, 0, 0, 0, width, height, stride * (((Counter2)((EntityHolder)this.format).value).count * -1010142863), 0, this.device.scratchAddress);
   }

   @Override
   public float scaleY(float value) {
      return value / (float)this.height;
   }

   @Override
   public boolean isOpaque() {
      return false;
   }

   @Override
   public void bind() {
      this.device.bindTexture(this);
   }

   /**
    * Convenience constructor that passes usage 0 and pool 1.
    */
   D3DTexture(D3dDevice device, CacheBase format, CacheBase blendLayout, int width, int height) {
      this(device, format, blendLayout, width, height, 0, 1);
   }

   /**
    * Creates the texture without uploading anything, using the format code for the given layout.
    * The superclass is told there are no mipmaps, and the level count passed is 0.
    */
   D3DTexture(D3dDevice device, CacheBase format, CacheBase blendLayout, int width, int height, int usage, int pool) {
      super(device, format, blendLayout, false, width * height);
      if (!this.device.requiresPow2) {
         this.width = Settings.nextPowerOfTwo((byte)94, width);
         this.height = Settings.nextPowerOfTwo((byte)94, height);
      } else {
         this.width = width;
         this.height = height;
      }

      this.handle = IDirect3DDevice.CreateTexture(this.device.devicePtr, this.width, this.height, 0, usage, D3dDevice.getSurfaceFormatCode(this.format, layout), pool);
   }

   // Buffer transfer wrappers.
   static ByteBuffer putBytes(ByteBuffer buffer, byte[] data, int offset, int length) {
      return buffer.put(data, offset, length);
   }

   /**
    * Each helper returns the buffer that NIO returns, so calls can be chained. put and get advance
    * the buffer's position and throw if length exceeds what remains. The as-views start at the
    * source buffer's current position.
    */
   static ByteBuffer putRowBytes(ByteBuffer buffer, byte[] data, int offset, int length) {
      return buffer.put(data, offset, length);
   }

   static ByteBuffer putFullBytes(ByteBuffer buffer, byte[] data, int offset, int length) {
      return buffer.put(data, offset, length);
   }

   static IntBuffer putPixels(IntBuffer buffer, int[] data, int offset, int length) {
      return buffer.put(data, offset, length);
   }

   static IntBuffer asInts(ByteBuffer buffer) {
      return buffer.asIntBuffer();
   }

   static IntBuffer putRegionInts(IntBuffer buffer, int[] data, int offset, int length) {
      return buffer.put(data, offset, length);
   }

   static IntBuffer getRegionInts(IntBuffer buffer, int[] data, int offset, int length) {
      return buffer.get(data, offset, length);
   }

   static ByteBuffer writeBytes(ByteBuffer buffer, byte[] data, int offset, int length) {
      return buffer.put(data, offset, length);
   }

   static ByteBuffer putRegionBytes(ByteBuffer buffer, byte[] data, int offset, int length) {
      return buffer.put(data, offset, length);
   }

   static IntBuffer getInts(IntBuffer buffer, int[] data, int offset, int length) {
      return buffer.get(data, offset, length);
   }

   static IntBuffer regionIntView(ByteBuffer buffer) {
      return buffer.asIntBuffer();
   }

   static IntBuffer pixelIntView(ByteBuffer buffer) {
      return buffer.asIntBuffer();
   }

   static IntBuffer putInts(IntBuffer buffer, int[] data, int offset, int length) {
      return buffer.put(data, offset, length);
   }

   static ByteBuffer putHalfBytes(ByteBuffer buffer, byte[] data, int offset, int length) {
      return buffer.put(data, offset, length);
   }

   static ByteBuffer copyBytes(ByteBuffer buffer, byte[] data, int offset, int length) {
      return buffer.put(data, offset, length);
   }

   static IntBuffer readIntView(ByteBuffer buffer) {
      return buffer.asIntBuffer();
   }

   static FloatBuffer putFloats(FloatBuffer buffer, float[] data, int offset, int length) {
      return buffer.put(data, offset, length);
   }

   static FloatBuffer asFloats(ByteBuffer buffer) {
      return buffer.asFloatBuffer();
   }

   static ByteBuffer storeBytes(ByteBuffer buffer, byte[] data, int offset, int length) {
      return buffer.put(data, offset, length);
   }

   static IntBuffer writeInts(IntBuffer buffer, int[] data, int offset, int length) {
      return buffer.put(data, offset, length);
   }
}
