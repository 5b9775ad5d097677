/*
 * Builds the noise textures used for terrain on a rendering device. The constructor picks a mode:
 * with volume textures in the tile format it makes two 128x128x16 volume textures. Failing that,
 * if the 2D tile format is supported, it makes two arrays of sixteen 128x128 tiles, and otherwise
 * it makes nothing. All of them come from two noise images generated once per class and kept
 * encoded in static fields, so later instances skip generation. hasNormalMap builds a separate
 * normal volume texture on first call, and hasTiles reports whether the chosen mode produced its
 * texture.
 */
package unnamed;

final class TerrainTextures {
    Context2 device;
    RenderTarget[] primaryTiles = null;
    Renderable primaryTex = null;
    static Object firstNoise;
    static Object secondNoise;
    Renderable normalMap;
    static Object normalMapCache;
    Renderable singleTex = null;
    RenderTarget[] secondaryTiles;
    boolean hasSingleTex;

    final boolean hasTiles() {
        if (this.hasSingleTex) {
            return this.singleTex != null;
        } else {
            return this.primaryTiles != null;
        }
    }

    /**
     * Returns false when volume textures are unsupported. The encoded height noise is cached
     * statically across instances; if the device returns null, the call reports false and tries
     * again next time.
     */
    final boolean hasNormalMap() {
        if (!this.device.supportsVolumeTextures) {
            return false;
        } else {
            if (this.normalMap == null) {
                if (normalMapCache == null) {
                    normalMapCache = ImageEncoder.encode(false, (byte) 85, NoiseGen.generate(128, 128, 16, 8, new NoiseSeed(419684), 4.0F, 4.0F, 16.0F, 0.5F, 0.6F));
                }

                byte[] heights = ByteCodec.decode(normalMapCache, false, false);
                byte[] normals = new byte[heights.length * 4];
                int out = 0;

                // Each texel gets a normal from the wrapped height differences, with the height kept in the fourth byte
                for (int layer = 0; layer < 16; ++layer) {
                    // heightIndex walks the height texels in the same order as the four-byte
                    // output, one height per texel.
                    int heightIndex = layer * 128 * 128;
                    int layerStart = heightIndex;

                    for (int row = 0; row < 128; ++row) {
                        int rowStart = layerStart + 128 * row;
                        // Neighbour rows and columns wrap with & 127, so row 0 uses row 127 as its
                        // previous row and the normals wrap across the edges.
                        int prevRow = layerStart + (row - 1 & 127) * 128;
                        int nextRow = layerStart + (row + 1 & 127) * 128;

                        for (int col = 0; col < 128; ++col) {
                            float dy = (float) (heights[prevRow + col] & 255) - (float) (heights[nextRow + col] & 255);
                            float dx = (float) (heights[rowStart + (col - 1 & 127)] & 255) - (float) (heights[rowStart + (col + 1 & 127)] & 255);
                            // The vector (dx, 128, dy) is scaled to length 128 (16384 is 128
                            // squared) and biased by 127. A flat texel with dx = dy = 0 gets scale
                            // 1 and stores 127, 255, 127.
                            float scale = (float) (128.0D / Math.sqrt(dx * dx + 16384.0F + dy * dy));
                            normals[out++] = (byte) (int) (dx * scale + 127.0F);
                            normals[out++] = (byte) (int) (128.0F * scale + 127.0F);
                            normals[out++] = (byte) (int) (dy * scale + 127.0F);
                            normals[out++] = heights[heightIndex++];
                        }
                    }
                }

                this.normalMap = this.device.createVolumeTexture(Constants.normalMapFormat, 128, 128, 16, true, normals);
            }

            return this.normalMap != null;
        }
    }

    TerrainTextures(Context2 device) {
        this.normalMap = null;
        this.secondaryTiles = null;
        this.device = device;
        this.hasSingleTex = this.device.supportsVolumeTextures;
        // Volume mode also needs the tile format to be supported for volume textures; otherwise it
        // falls back to 2D tiles.
        if (this.hasSingleTex && !this.device.supportsVolumeFormat(TextureConst.tileFormat, BlendState.normal)) {
            this.hasSingleTex = false;
        }

        if (this.hasSingleTex || this.device.supports(TextureConst.tileFormat, BlendState.normal)) {
            // The noise must exist before either branch reads firstNoise or secondNoise.
            initNoiseTextures();
            byte[] tileData;
            if (!this.hasSingleTex) {
                this.primaryTiles = new RenderTarget[16];

                int secondaryColor;
                for (secondaryColor = 0; secondaryColor < 16; ++secondaryColor) {
                    // Each loop index i selects slice i of the noise: 128*128*2 = 32768 bytes
                    // starting at i*32768.
                    tileData = ByteSource2.read(570, 128 * 128 * 2, firstNoise, secondaryColor * (128 * 128 * 2));
                    this.primaryTiles[secondaryColor] = this.device.createTexture(TextureConst.tileFormat, 128, 128, true, tileData);
                }

                this.secondaryTiles = new RenderTarget[16];

                for (secondaryColor = 0; secondaryColor < 16; ++secondaryColor) {
                    tileData = ByteSource2.read(570, 128 * 128 * 2, secondNoise, secondaryColor * (128 * 128 * 2));
                    this.secondaryTiles[secondaryColor] = this.device.createTexture(TextureConst.tileFormat, 128, 128, true, tileData);
                }
            } else {
                // Volume mode decodes each whole noise image into one texture, firstNoise into
                // singleTex and secondNoise into primaryTex. The tile arrays stay null, which is
                // why hasTiles checks singleTex in this mode.
                tileData = ByteCodec.decode(firstNoise, false, false);
                this.singleTex = this.device.createVolumeTexture(TextureConst.tileFormat, 128, 128, 16, true, tileData);
                byte[] secondData = ByteCodec.decode(secondNoise, false, false);
                this.primaryTex = this.device.createVolumeTexture(TextureConst.tileFormat, 128, 128, 16, true, secondData);
            }

        }
    }

    /**
     * Generates each noise image only while its static field is null, so it runs once per class
     * however many instances are made.
     */
    static final void initNoiseTextures() {
        if (firstNoise == null) {
            byte[] pixels = (new AlphaMapBuffer()).allocatePixels(128, 128, 16);
            firstNoise = ImageEncoder.encode(false, (byte) 85, pixels);
        }

        if (secondNoise == null) {
            byte[] pixels = (new ByteGridBuilder()).buildData(128, 128, 16);
            secondNoise = ImageEncoder.encode(false, (byte) 85, pixels);
        }

    }
}
