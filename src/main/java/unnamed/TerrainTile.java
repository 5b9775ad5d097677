/*
 * Draws one square block of terrain. The constructor gathers the per-cell index arrays of a
 * 2^shift by 2^shift block into one index buffer. Each draw then binds a 128 by 128 luminance
 * texture built from a coverage map before issuing the elements. The texture is rebuilt only while
 * dirty is set, and a hash of the covered cells lets an unchanged window keep its existing
 * texture. uploadIndices draws a caller-supplied index list through a second, reusable buffer with
 * the same texture.
 */
package unnamed;

final class TerrainTile {

	private int offsetX;
	private Sized vertexBuffer;
	private CompressedBlock indexBuffer;
	private Context renderer;
	private int offsetY;
	/**
	 * Hash of the coverage window last turned into a texture, or -1 before the first build.
	 */
	private int lastHash = -1;
	/**
	 * Starts true so that the first draw builds the texture; rebuildTexture clears it, and setting
	 * it again forces a fresh hash comparison on the next draw.
	 */
	boolean dirty = true;
	/**
	 * Total number of 16-bit indices gathered from all cells, used as the element count on draw;
	 * when it is zero, nothing is drawn.
	 */
	private int vertexCount;
	private Texture2d texture;
	private LightMapRenderer tileSource;

	final void uploadIndices(byte[] indices, int count) {
		// count indices of two bytes each are copied in before the draw.
		this.indexBuffer.readInto(5123, indices, count * 2);
		this.drawBuffer(this.indexBuffer, count);
	}

	private final void rebuildTexture() {
		if (this.dirty) {
			this.dirty = false;
			byte[] coverage = this.tileSource.coverage;
			byte[] pixels = this.renderer.pixelBuffer;
			int hash = 0;
			int stride = this.tileSource.stride;
			// offset points at the window's top-left cell in the row-major coverage grid, and
			// after each row of 128 it skips stride - 128 cells to reach the next row.
			int offset = this.offsetX + this.offsetY * this.tileSource.stride;

			int row;
			int column;
			// hash of the covered cells, used to skip rebuilding an unchanged texture
			for (row = -128; row < 0; ++row) {
				// hash = hash * 255 + the number of covered cells in the row, so rows with 3 and
				// then 0 covered cells give 3 and then 765.
				hash = (hash << 8) - hash;

				for (column = -128; column < 0; ++column) {
					if (coverage[offset++] != 0) {
						++hash;
					}
				}

				offset += stride - 128;
			}

			if (this.texture != null && this.lastHash == hash) {
				this.dirty = false;
			} else {
				this.lastHash = hash;
				// row is reused here as the write index into pixels and runs from 0 to 16383.
				row = 0;
				offset = this.offsetX + this.offsetY * stride;

				for (column = -128; column < 0; ++column) {
					for (int cell = -128; cell < 0; ++cell) {
						if (coverage[offset] != 0) {
							pixels[row++] = 68;
						} else {
							// shade empty cells by the number of covered neighbours
							int neighbours = 0;
							// Reading the four neighbours needs at least one cell of coverage
							// around the window on every side, or the index leaves the array.
							if (coverage[offset - 1] != 0) {
								++neighbours;
							}

							if (coverage[offset + 1] != 0) {
								++neighbours;
							}

							if (coverage[offset - stride] != 0) {
								++neighbours;
							}

							if (coverage[offset + stride] != 0) {
								++neighbours;
							}

							// Values are 0, 17, 34, 51 or 68, so an empty cell covered on all four
							// sides matches a covered cell at 68.
							pixels[row++] = (byte) (17 * neighbours);
						}

						++offset;
					}

					offset += this.tileSource.stride - 128;
				}

				// The first build creates and configures the texture; later builds only upload the
				// 128 by 128 pixels again.
				if (this.texture == null) {
					this.texture = new Texture2d(this.renderer, 3553, TextureFormat.luminance, BlendState.unsignedByte, 128, 128, false, this.renderer.pixelBuffer, TextureFormat.luminance, false);
					this.texture.setWrap(false, false);
					this.texture.setEnabled(true);
				} else {
					this.texture.uploadByteSubImage(0, 0, 128, 128, this.renderer.pixelBuffer, TextureFormat.luminance, 0, 0, false);
				}

			}
		}
	}

	TerrainTile(Context renderer, LightMapRenderer tileSource, TerrainRenderer2 terrain, int tileX, int tileY, int shift, int offsetX, int offsetY) {
		this.renderer = renderer;
		this.tileSource = tileSource;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		// With shift 3, the block is 8 by 8 cells, starting at cell (tileX*8, tileY*8) in
		// row-major order.
		int size = 1 << shift;
		int indexCount = 0;
		int startX = tileX << shift;
		int startY = tileY << shift;

		// This first pass only counts indices, so that the buffer can be sized exactly at two
		// bytes each.
		for (int y = 0; y < size; ++y) {
			int cell = (startY + y) * (terrain.cols * -545088407) + startX;

			for (int x = 0; x < size; ++x) {
				short[] indices = terrain.tileIndices[cell++];
				if (indices != null) {
					indexCount += indices.length;
				}
			}
		}

		this.vertexCount = indexCount;
		if (indexCount > 0) {
			WidgetLayout buffer = new WidgetLayout(indexCount * 2);
			int y;
			int cell;
			int x;
			int index;
			// Indices are written in the renderer's byte order, and each short is masked to
			// 0..65535 first.
			if (this.renderer.bigEndian) {
				for (y = 0; y < size; ++y) {
					cell = (startY + y) * (terrain.cols * -545088407) + startX;

					for (x = 0; x < size; ++x) {
						short[] indices = terrain.tileIndices[cell++];
						if (indices != null) {
							for (index = 0; index < indices.length; ++index) {
								buffer.writeShort(indices[index] & '\uffff', -28392);
							}
						}
					}
				}
			} else {
				for (y = 0; y < size; ++y) {
					cell = (startY + y) * (terrain.cols * -545088407) + startX;

					for (x = 0; x < size; ++x) {
						short[] indices = terrain.tileIndices[cell++];
						if (indices != null) {
							for (index = 0; index < indices.length; ++index) {
								buffer.writeShortLE(-1, indices[index] & '\uffff');
							}
						}
					}
				}
			}

			this.vertexBuffer = this.renderer.createIndexBuffer(5123, buffer.payload, buffer.position * 1031303555, false);
			this.indexBuffer = new CompressedBlock(this.renderer, 5123, null, 1);
		} else {
			// An empty block gets no buffers, and draw then does nothing because vertexCount is
			// zero.
			this.texture = null;
		}

	}

	final void draw() {
		this.drawBuffer(this.vertexBuffer, this.vertexCount);
	}

	private final void drawBuffer(Sized buffer, int count) {
		if (count != 0) {
			// The texture is refreshed before binding, so a draw made while dirty is set uses the
			// current coverage.
			this.rebuildTexture();
			this.renderer.bindTexture(this.texture);
			this.renderer.drawElements(buffer, 4, 0, count);
		}
	}
}
