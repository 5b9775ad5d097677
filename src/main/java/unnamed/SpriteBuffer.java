/*
 * Builds a per-vertex colour buffer and a triangle index list for one texture of a landscape
 * model. The constructor sizes a bit mask with one int per tile of the model's grid and passes two
 * parameters to the renderer. setPixelBit marks which triangles of a tile to draw. Colours are
 * written by calling allocateBuffer, then writeColor and writeEndMarker into four-byte vertex
 * slots, then commit. commit hands the native buffer to a new vertex stream and drops the stream,
 * so more writes need a new allocateBuffer. copyTriangles uses the mask to append the chosen
 * triangles' vertex indices to the renderer's scratch buffer.
 */
package unnamed;

import jaclib.memory.Stream;
import jaclib.memory.heap.NativeHeapBuffer;

import java.nio.ByteBuffer;

final class SpriteBuffer extends AbstractTask {
	int maxVertex;
	int drawIndexCount = 0;
	RenderTarget3 colorBuffer;
	private LandscapeRenderer model;
	private NativeHeapBuffer nativeBuffer;
	private Context2 renderer;
	private Stream stream;
	private int[] pixelMask;
	int minVertex;
	CacheBase material;
	int faceCount;
	float textureScale;
	int textureId;

	SpriteBuffer(LandscapeRenderer model, int textureId, int textureScale, CacheBase material) {
		this.maxVertex = 0;
		this.minVertex = 0;
		this.faceCount = 0;
		this.model = model;
		this.renderer = this.model.context;
		this.textureId = textureId;
		this.textureScale = (float) textureScale;
		this.material = material;
		// Holds one int per tile, laid out row-major with cols entries per row.
		this.pixelMask = new int[this.model.cols * -545088407 * (this.model.rows * -1632112425)];
		// The parameter defaults to 10, and a texture whose mode is positive supplies its own
		// value. 3 is always set after it.
		byte param = 10;
		if (textureId >= 0) {
			CacheBase entry = this.renderer.textureSource.getNode((byte) 40, textureId);
			if (((RenderMode) ((ArrayFrame) entry).payload).mode > 0) {
				param = ((RenderMode) ((ArrayFrame) entry).payload).mode;
			}
		}

		this.renderer.setParam(param);
		this.renderer.setParam(3);
	}

	/**
	 * Bit n of tile (x, y) selects that tile's n-th triangle. faceCount grows on every call, even
	 * when the bit was already set.
	 */
	final void setPixelBit(int x, int y, int bit) {
		this.pixelMask[y * (this.model.cols * -545088407) + x] |= 1 << bit;
		++this.faceCount;
	}

	final void writeColor(int vertex, int color, int lightness, float factor) {
		if (this.textureId != -1) {
			CacheBase entry = this.renderer.textureSource.getNode((byte) 40, this.textureId);
			int alpha = ((Shading) ((ArrayFrame) entry).payload).alpha & 255;
			if (alpha != 0 && ((RenderMode) ((ArrayFrame) entry).payload).mode != 4) {
				int shade;
				// Lightness is clamped to 0..127 and spread to all three channels: 131586 is
				// 0x020202, so lightness 64 gives 0x808080.
				if (lightness < 0) {
					shade = 0;
				} else if (lightness > 127) {
					shade = 16777215;
				} else {
					shade = 131586 * lightness;
				}

				if (alpha == 256) {
					color = shade;
				} else {
					// Red and blue are blended together under the 0xFF00FF mask, and green
					// separately, each weighted by alpha against 256-alpha and then shifted down
					// by 8.
					int weight = alpha;
					int inverse = 256 - alpha;
					color = ((shade & 16711935) * weight + (color & 16711935) * inverse & -16711936)
							+ ((shade & '\uff00') * weight + (color & '\uff00') * inverse & 16711680) >> 8;
				}
			}

			int brightness = ((Shading) ((ArrayFrame) entry).payload).brightness & 255;
			if (brightness != 0) {
				// Each channel is multiplied by 256+brightness and capped at 0xFFFF before being
				// scaled back. Brightness 128 turns a channel of 200 into 76800, which is capped
				// and ends up as 255.
				brightness += 256;
				int red = ((color & 16711680) >> 16) * brightness;
				if (red > '\uffff') {
					red = '\uffff';
				}

				int green = ((color & '\uff00') >> 8) * brightness;
				if (green > '\uffff') {
					green = '\uffff';
				}

				int blue = (color & 255) * brightness;
				if (blue > '\uffff') {
					blue = '\uffff';
				}

				color = (red << 8 & 16711680) + (green & '\uff00') + (blue >> 8);
			}
		}

		// A factor other than 1 scales each channel and clamps it to 0..255, so factor 2 turns
		// 0x80 into 0xFF.
		if (factor != 1.0F) {
			int red = color >> 16 & 255;
			int green = color >> 8 & 255;
			int blue = color & 255;
			int scaledRed = (int) ((float) red * factor);
			if (scaledRed < 0) {
				scaledRed = 0;
			} else if (scaledRed > 255) {
				scaledRed = 255;
			}

			int scaledGreen = (int) ((float) green * factor);
			if (scaledGreen < 0) {
				scaledGreen = 0;
			} else if (scaledGreen > 255) {
				scaledGreen = 255;
			}

			int scaledBlue = (int) ((float) blue * factor);
			if (scaledBlue < 0) {
				scaledBlue = 0;
			} else if (scaledBlue > 255) {
				scaledBlue = 255;
			}

			color = scaledRed << 16 | scaledGreen << 8 | scaledBlue;
		}

		// Vertex slots are four bytes wide. Colour format 0 writes blue, green, red in that order,
		// and any other format writes red first.
		this.stream.b(vertex * 4);
		if (this.renderer.colorFormat == 0) {
			this.stream.d((byte) color);
			this.stream.d((byte) (color >> 8));
			this.stream.d((byte) (color >> 16));
		} else {
			this.stream.d((byte) (color >> 16));
			this.stream.d((byte) (color >> 8));
			this.stream.d((byte) color);
		}

	}

	final void allocateBuffer(int count) {
		// Reserves four bytes for each of count vertices, which matches the vertex*4 offsets used
		// by the writers.
		this.nativeBuffer = this.renderer.bufferPool.a(count * 4, true);
		this.stream = new Stream(this.nativeBuffer, 0, count * 4);
	}

	static ByteBuffer writeShort(ByteBuffer buffer, short value) {
		return buffer.putShort(value);
	}

	final void commit(int count) {
		this.stream.a();
		this.colorBuffer = this.renderer.createVertexStream(false);
		this.colorBuffer.lockRegion(count * 4, 4, this.nativeBuffer);
		this.nativeBuffer = null;
		this.stream = null;
	}

	final void writeEndMarker(int vertex) {
		// Writes -1 into the fourth byte of the vertex's slot, the byte the colour writes leave
		// untouched.
		this.stream.b(vertex * 4 + 3);
		this.stream.d(-1);
	}

	/**
	 * Indices are grouped in threes per triangle. A set mask bit copies the three indices, widened
	 * to unsigned, and a clear bit skips them. If nothing is copied, minVertex stays 32767 and
	 * maxVertex stays -32768.
	 */
	final void copyTriangles(int[] faces, int count) {
		this.drawIndexCount = 0;
		this.minVertex = 32767;
		this.maxVertex = -32768;
		ByteBuffer buffer = this.renderer.scratch;

		for (int i = 0; i < count; ++i) {
			int face = faces[i];
			short[] indices = this.model.tileIndices[face];
			int mask = this.pixelMask[face];
			if (mask != 0 && indices != null) {
				int bit = 0;
				int position = 0;

				while (position < indices.length) {
					if ((mask & 1 << bit++) != 0) {
						for (int corner = 0; corner < 3; ++corner) {
							int index = indices[position++] & '\uffff';
							if (index > this.maxVertex) {
								this.maxVertex = index;
							}

							if (index < this.minVertex) {
								this.minVertex = index;
							}

							writeShort(buffer, (short) index);
						}

						this.drawIndexCount += 3;
					} else {
						position += 3;
					}
				}
			}
		}

	}
}
