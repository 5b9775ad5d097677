package unnamed;

import jaclib.memory.Stream;
import jaclib.memory.heap.NativeHeapBuffer;

import jaggl.OpenGL;

/**
 * A batch of the OpenGL terrain (TerrainRenderer2): the faces of one texture (entityId, -1 for none),
 * texture scale and material (entity), and the colour that each shared vertex takes when the batch
 * draws it, as SpriteBuffer is the Direct3D landscape's. A vertex whose colour the batch does not
 * own keeps alpha 0.
 */
final class ModelIndexBatch extends AbstractTask {
	int entityId;
	int scale;
	CacheBase entity;
	int faceCount;
	private TerrainRenderer2 terrain;
	private Context context;
	// One bit a face of each tile that the batch draws.
	private int[] faceMask;
	private NativeHeapBuffer colours;
	private Stream stream;
	private Placement colourAttrib;

	ModelIndexBatch(TerrainRenderer2 terrain, int textureId, int scale, CacheBase material) {
		this.terrain = terrain;
		this.context = terrain.context;
		this.entityId = textureId;
		this.scale = scale;
		this.entity = material;
		// One int of face bits per tile, so a tile holds at most 32 faces.
		this.faceMask = new int[terrain.cols * -545088407 * (terrain.rows * -1632112425)];
	}

	final void setFaceVisible(int x, int z, int face) {
		// faceCount counts calls, so marking one face twice counts it twice.
		faceMask[z * (terrain.cols * -545088407) + x] |= 1 << face;
		faceCount++;
	}

	// The colour of a vertex as drawn with this batch: the texture's alpha mixes in the shade of its
	// lightness, its brightness scales it, and the factor (the light on the vertex) scales it again.
	final void writeVertexColor(int vertex, int color, int lightness, float factor) {
		if (entityId != -1) {
			CacheBase entry = context.textureSource.getNode((byte) 40, entityId);
			int alpha = ((Shading) ((ArrayFrame) entry).payload).alpha & 255;
			if (alpha != 0 && ((RenderMode) ((ArrayFrame) entry).payload).mode != 4) {
				// Lightness goes into all three channels: 64 gives 0x808080, 127 gives 0xFEFEFE,
				// and above 127 gives white.
				int shade = lightness < 0 ? 0 : lightness > 127 ? 16777215 : 131586 * lightness;
				if (alpha == 256) {
					color = shade;
				} else {
					int inverse = 256 - alpha;
					// Red and blue blend together under 0xFF00FF and green alone, so no channel
					// carries into another.
					color = ((shade & 16711935) * alpha + (color & 16711935) * inverse & -16711936) + ((shade & 65280) * alpha + (color & 65280) * inverse & 16711680) >> 8;
				}
			}
			int brightness = ((Shading) ((ArrayFrame) entry).payload).brightness & 255;
			if (brightness != 0) {
				// A brightness byte of 0 leaves the colour alone; 128 scales by 384 / 256 = 1.5,
				// and red 200 caps at 255.
				brightness += 256;
				int red = Math.min(((color & 16711680) >> 16) * brightness, 65535);
				int green = Math.min(((color & 65280) >> 8) * brightness, 65535);
				int blue = Math.min((color & 255) * brightness, 65535);
				color = (red << 8 & 16711680) + (green & 65280) + (blue >> 8);
			}
		}
		if (factor != 1.0F) {
			int red = Math.max(0, Math.min((int) ((float) (color >> 16 & 255) * factor), 255));
			int green = Math.max(0, Math.min((int) ((float) (color >> 8 & 255) * factor), 255));
			int blue = Math.max(0, Math.min((int) ((float) (color & 255) * factor), 255));
			color = red << 16 | green << 8 | blue;
		}
		// Each vertex owns 4 bytes from vertex * 4; the first three are written here, and alpha is
		// left to resetColor.
		stream.b(vertex * 4);
		stream.d((byte) (color >> 16));
		stream.d((byte) (color >> 8));
		stream.d((byte) color);
	}

	// The vertex is drawn by this batch: opaque.
	final void resetColor(int vertex) {
		stream.b(vertex * 4 + 3);
		stream.d(-1);
	}

	final void allocateBuffer(int count) {
		colours = context.bufferPool.a(count * 4, true);
		stream = new Stream(colours, 0, count * 4);
	}

	final void uploadBuffer(int count) {
		stream.a();
		ByteChannel buffer = context.createVertexBuffer(4, colours, count * 4, false);
		colourAttrib = new Placement(buffer, 5121, 4, 0);
		colours = null;
		// Both are dropped because the data now lives in the vertex buffer; a later colour write
		// would fail.
		stream = null;
	}

	// Draws the batch's faces on the tiles given (flat tile indices), with its texture scaled.
	final void drawFaces(int[] tiles, int count) {
		FloatWriter writer = context.vertexWriter;
		writer.position = 0;
		int indices = 0;
		for (int n = 0; n < count; n++) {
			short[] tile = terrain.tileIndices[tiles[n]];
			int mask = faceMask[tiles[n]];
			if (tile == null || mask == 0)
				continue;
			for (int face = 0; face * 3 < tile.length; face++) {
				if ((mask & 1 << face) == 0)
					continue;
				for (int corner = 0; corner < 3; corner++) {
					// The mask reads the short as unsigned, so indices past 32767 stay positive.
					int index = tile[face * 3 + corner] & 65535;
					if (context.bigEndian)
						writer.writeShort(index, -28392);
					else
						writer.writeShortLE(-1, index);
				}
				indices += 3;
			}
		}
		// With no index, neither the texture nor the matrices are touched.
		if (indices == 0)
			return;
		RenderTarget texture = entityId == -1 ? null : context.textureSource.getTexture(entityId);
		context.bindTexture(texture instanceof Image2 ? (Image2) texture : context.defaultTexture);
		OpenGL.glMatrixMode(5890);
		OpenGL.glLoadIdentity();
		OpenGL.glScalef(1.0F / (float) scale, 1.0F / (float) scale, 1.0F);
		OpenGL.glMatrixMode(5888);
		context.setAttribs(terrain.positionAttrib, terrain.normalAttrib, colourAttrib, terrain.uvAttrib);
		context.drawElements(new CompressedBlock(context, 5123, writer.payload, indices * 2), 4, 0, indices);
		// The texture matrix goes back to identity so that later draws are not scaled.
		OpenGL.glMatrixMode(5890);
		OpenGL.glLoadIdentity();
		OpenGL.glMatrixMode(5888);
	}
}
