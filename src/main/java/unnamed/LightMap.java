/*
 * Builds, for one square block of landscape tiles, an index buffer of the block's triangles and a
 * 128×128 alpha texture shading the occupied cells of a coverage grid. The constructor gathers the
 * indices. render draws them only when there are faces, and it first calls recompute, which
 * rebuilds the texture only while the dirty flag is set and the occupancy checksum has changed.
 * The two static scratch arrays are shared by every instance and allocated once at 128×128
 * entries.
 */
package unnamed;

import java.nio.ByteBuffer;

final class LightMap {
    int faceCount;
    /**
     * maxValue and minValue bound the vertex indices in the buffer and give the span handed to the
     * pass.
     */
    private int maxValue;
    private int minValue;
    private Context2 engine;
    private RenderTarget image;
    private Renderable2 buffer;
    boolean dirty;
    private int offsetX;
    private int offsetY;
    private ChunkGrid source;
    private static int[] intBuffer;
    private static byte[] byteBuffer;
    /**
     * The -1 start only marks that no signature has been stored yet; a fresh map is drawn anyway
     * because its image is still null.
     */
    private int lastValue = -1;

    private final void recompute() {
        if (!this.dirty) {
            return;
        }
        // The flag is cleared up front, so every exit leaves the map clean until someone sets
        // dirty again.
        this.dirty = false;
        byte[] tiles = this.source.coverage;
        int signature = 0;
        int stride = this.source.stride;
        // Top-left of the 128×128 window inside the source grid, whose rows are stride cells long.
        int offset = this.offsetX + this.offsetY * this.source.stride;
        // checksum of the occupied cells, used to skip redrawing an unchanged map
        for (int rem = -128; rem < 0; ++rem) {
            // Multiplies by 255 and then adds one per occupied cell: rows holding 2 and 3 cells
            // give 2, then 2*255+3 = 513.
            signature = (signature << 8) - signature;
            for (int col = -128; col < 0; ++col) {
                if (tiles[offset++] != 0) {
                    ++signature;
                }
            }
            // The inner loop already advanced 128 cells, so this moves to the window's next row.
            offset += stride - 128;
        }
        // A texture that already exists is left as it is when the occupancy signature matches the
        // last build.
        if (this.image != null && this.lastValue == signature) {
            this.dirty = false;
            return;
        }
        this.lastValue = signature;
        int index = 0;
        int j = this.offsetX + this.offsetY * stride;
        // occupied cells get a fixed alpha, empty ones are shaded by their occupied neighbours
        if (this.engine.supports(TextureFormat.alpha, BlendState.unsignedByte)) {
            int neighbors;
            if (LightMap.byteBuffer == null) {
                LightMap.byteBuffer = new byte[16384];
            }
            byte[] data = LightMap.byteBuffer;
            for (int y = -128; y < 0; ++y) {
                for (int x = -128; x < 0; ++x) {
                    if (tiles[j] != 0) {
                        // Empty cells get 17 per occupied four-way neighbour, from 0 up to 68, so
                        // two neighbours give 34.
                        data[index++] = 68;
                    } else {
                        neighbors = 0;
                        // Reads reach one cell beyond the window on every side, so the source grid
                        // needs that margin around it or these indices leave the array.
                        if (tiles[j - 1] != 0) {
                            ++neighbors;
                        }
                        if (tiles[j + 1] != 0) {
                            ++neighbors;
                        }
                        if (tiles[j - stride] != 0) {
                            ++neighbors;
                        }
                        if (tiles[j + stride] != 0) {
                            ++neighbors;
                        }
                        data[index++] = (byte)(17 * neighbors);
                    }
                    ++j;
                }
                j += this.source.stride - 128;
            }
            // The first build creates the texture, and later builds overwrite it in place.
            if (this.image == null) {
                this.image = this.engine.createTexture(TextureFormat.alpha, 128, 128, false, LightMap.byteBuffer);
                this.image.setFlags(false, false);
            } else {
                this.image.drawBytes(0, 0, 128, 128, LightMap.byteBuffer, TextureFormat.alpha, 0, 128);
            }
        } else {
            int neighbors;
            if (LightMap.intBuffer == null) {
                LightMap.intBuffer = new int[16384];
            }
            int[] data2 = LightMap.intBuffer;
            for (int y = -128; y < 0; ++y) {
                for (int x = -128; x < 0; ++x) {
                    if (tiles[j] != 0) {
                        // 1140850688 is 0x44000000, which is 68 in the top byte with the lower
                        // bytes zero, matching the byte path.
                        data2[index++] = 1140850688;
                    } else {
                        neighbors = 0;
                        if (tiles[j - 1] != 0) {
                            ++neighbors;
                        }
                        if (tiles[j + 1] != 0) {
                            ++neighbors;
                        }
                        if (tiles[j - stride] != 0) {
                            ++neighbors;
                        }
                        if (tiles[j + stride] != 0) {
                            ++neighbors;
                        }
                        // Multiplication binds tighter than the shift, so this places 17*neighbors
                        // in the top byte.
                        data2[index++] = 17 * neighbors << 24;
                    }
                    ++j;
                }
                j += this.source.stride - 128;
            }
            if (this.image == null) {
                this.image = this.engine.createTexture(128, 128, false, LightMap.intBuffer);
                this.image.setFlags(false, false);
            } else {
                this.image.drawInts(0, 0, 128, 128, LightMap.intBuffer, 0, 128);
            }
        }
    }

    final void render(CameraController pass, Renderable2 r, int texOffset, int vertexCount) {
        if (vertexCount > 0) {
            // The texture is refreshed before it is handed to the pass, so the pass never receives
            // a stale image.
            this.recompute();
            this.engine.setIndexBuffer(r);
            pass.transform = this.image;
            pass.cycle = this.minValue;
            // Inclusive span of referenced vertices: indices from 10 to 25 give 16.
            pass.primaryIndex = this.maxValue - this.minValue + 1;
            pass.sampleCount = texOffset;
            pass.secondaryIndex = vertexCount;
            pass.setSpeed(0);
        }
    }

    final void render(CameraController pass) {
        // With no indices, faceCount is 0, so nothing is drawn even though buffer and image are
        // null.
        this.render(pass, this.buffer, 0, this.faceCount);
    }

    /**
     * A relative put that advances the position, which the constructor later reads as the byte
     * count.
     */
    static ByteBuffer writeShort(ByteBuffer buf, short value) {
        return buf.putShort(value);
    }

    LightMap(Context2 engine, ChunkGrid source, LandscapeRenderer landscape, int tileX, int tileY, int shift, int offsetX, int offsetY) {
        int fillRow;
        this.dirty = true;
        this.engine = engine;
        this.source = source;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // The block is 2^shift tiles square; a shift of 3 covers 8×8 tiles starting at tileX*8,
        // tileY*8.
        int size = 1 << shift;
        int indexCount = 0;
        int startX = tileX << shift;
        int startY = tileY << shift;
        // The first pass only counts indices, so the buffer can be sized before the second pass
        // fills it.
        for (int row = 0; row < size; ++row) {
            int cell = (startY + row) * (landscape.cols * -545088407) + startX;
            for (int col = 0; col < size; ++col) {
                short[] indices = landscape.tileIndices[cell++];
                if (indices != null) {
                    indexCount += indices.length;
                }
            }
        }
        if (indexCount > 0) {
            this.minValue = 0x7fffffff;
            this.maxValue = Integer.MIN_VALUE;
            this.buffer = this.engine.createIndexData(false);
            this.buffer.resize(indexCount);
            // The engine's shared scratch buffer must hold two bytes per index; otherwise putShort
            // throws.
            ByteBuffer buffer = this.engine.scratch;
            buffer.clear();
            for (fillRow = 0; fillRow < size; ++fillRow) {
                int fillCell = (startY + fillRow) * (landscape.cols * -545088407) + startX;
                for (int fillCol = 0; fillCol < size; ++fillCol) {
                    short[] indices = landscape.tileIndices[fillCell++];
                    if (indices != null) {
                        for (int k = 0; k < indices.length; ++k) {
                            // Masking reads each short as unsigned, so (short)-1 becomes 65535.
                            int index = indices[k] & 0xFFFF;
                            if (index < this.minValue) {
                                this.minValue = index;
                            }
                            if (index > this.maxValue) {
                                this.maxValue = index;
                            }
                            LightMap.writeShort(buffer, (short)index);
                        }
                    }
                }
            }
            // Uploads exactly the bytes written, taken from the buffer's current position.
            this.buffer.offer(0, buffer.position(), this.engine.scratchAddress);
            // Three indices per triangle, so 96 indices give 32 faces.
            this.faceCount = indexCount / 3;
        } else {
            this.faceCount = 0;
            this.image = null;
        }
    }
}
