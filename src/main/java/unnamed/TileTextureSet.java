/*
 * Builds per-context sets of 128 by 128 tile textures from three pixel blocks that are generated
 * once and kept in static fields for every later instance. Outside fast mode it cuts two of the
 * blocks into sixteen 32768-byte slices each and uploads every slice as its own 2D texture. In
 * fast mode it decodes them into two RenderTarget2 objects of depth 16. When the post processor
 * has a program, the third block is filtered into effectMap, which stays null if filtering fails.
 */
package unnamed;

final class TileTextureSet {
   private static Object gradientTextureData;
   private static Object noiseTextureData;
   private static Object cloudTextureData;
   boolean useFastMode;
   Texture2d[] lowTiles = null;
   Texture2d[] highTiles = null;
   RenderTarget2 normalMap = null;
   RenderTarget2 heightMap = null;
   RenderTarget2 effectMap = null;

   TileTextureSet(Context context) {
      this.useFastMode = context.fastMode;
      // The shared data must exist before either branch reads it.
      initShared(context);
      if(!this.useFastMode) {
         this.lowTiles = new Texture2d[16];

         for(int index = 0; index < 16; ++index) {
            // Slice n starts at n times 32768; for example slice 3 covers bytes 98304 to 131071.
            byte[] slice = ByteSource2.read(570, 32768, gradientTextureData, index * 32768);
            this.lowTiles[index] = new Texture2d(context, 3553, TextureConst.CLAMP, BlendState.unsignedByte, 128, 128, true, slice, TextureConst.CLAMP, false);
         }

         this.highTiles = new Texture2d[16];

         for(int index = 0; index < 16; ++index) {
            byte[] slice = ByteSource2.read(570, 32768, noiseTextureData, index * 32768);
            this.highTiles[index] = new Texture2d(context, 3553, TextureConst.CLAMP, BlendState.unsignedByte, 128, 128, true, slice, TextureConst.CLAMP, false);
         }
      } else {
         byte[] gradientData = ByteCodec.decode(gradientTextureData, false, false);
         this.heightMap = new RenderTarget2(context, TextureConst.CLAMP, BlendState.unsignedByte, 128, 128, 16, gradientData, TextureConst.CLAMP);
         byte[] noiseData = ByteCodec.decode(noiseTextureData, false, false);
         this.normalMap = new RenderTarget2(context, TextureConst.CLAMP, BlendState.unsignedByte, 128, 128, 16, noiseData, TextureConst.CLAMP);
         PostProcessor postProcessor = context.postProcessor;
         // The cloud data may be null, so it is only used under the same check that guarded its
         // creation.
         if(postProcessor.ensureProgram()) {
            byte[] cloudData = ByteCodec.decode(cloudTextureData, false, false);
            this.effectMap = new RenderTarget2(context, TextureFormat.alpha, BlendState.unsignedByte, 128, 128, 16);
            RenderTarget2 source = new RenderTarget2(context, TextureFormat.alpha, BlendState.unsignedByte, 128, 128, 16, cloudData, TextureFormat.alpha);
            // The filtered target is finished and kept only on success; otherwise it is released
            // and left null so callers see no effect map.
            if(!postProcessor.applyFilter(this.effectMap, source, 2.0F)) {
               this.effectMap.release();
               this.effectMap = null;
            } else {
               this.effectMap.finish();
            }

            // The unfiltered source is temporary and is released on both outcomes.
            source.release();
         }
      }

   }

   private static final void initShared(Context context) {
      if(gradientTextureData == null) {
         PixelBuffer generator = new PixelBuffer();
         byte[] pixels = generator.allocate(128, 128, 16);
         gradientTextureData = ImageEncoder.encode(false, (byte)85, pixels);
      }

      if(noiseTextureData == null) {
         NoiseMap generator = new NoiseMap();
         byte[] pixels = generator.createPixels(128, 128, 16);
         noiseTextureData = ImageEncoder.encode(false, (byte)85, pixels);
      }

      // Cloud data is built only when a program is available, so it can remain null across
      // instances until one is.
      if(context.postProcessor.ensureProgram() && cloudTextureData == null) {
         NoiseSeed noise = new NoiseSeed(419684);
         byte[] pixels = NoiseGen.generate(128, 128, 16, 8, noise, 4.0F, 4.0F, 16.0F, 0.5F, 0.6F);
         cloudTextureData = ImageEncoder.encode(false, (byte)85, pixels);
      }

   }
}
