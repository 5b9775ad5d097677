/*
 * Builds one shared vertex buffer for a grid of terrain tiles and draws it through per-material
 * index batches. Tiles arrive through submitBatch, or through submitFaces, which unrolls indexed
 * triangles into flat vertex triples; each vertex is tied to a ModelIndexBatch found by key in
 * batchTable, LA raises corner light levels, and the constructor derives corner normals from the
 * noise grid. SA must run after every submission: it shades, lights and shares vertices, writes
 * the interleaved buffer, assigns faces to batches, sorts the batches and frees the build arrays.
 * After that, renderBatchesInRange draws visible tiles, queued SectorMesh tasks and the optional
 * overlay; processRegion draws the same indices with an orthographic projection; and w rasterizes
 * one tile into a software canvas.
 */
package unnamed;

import jaclib.memory.Stream;
import jaclib.memory.heap.NativeHeapBuffer;

import jaggl.OpenGL;

/**
 * Terrain mesh with two phases: a build phase (submissions, then SA) and a draw phase (the render
 * methods, which rely on the state SA leaves behind).
 */
final class TerrainRenderer2 extends Unit {
	Placement uvAttrib;
	Placement positionAttrib;
	Placement normalAttrib;
	/**
	 * Equals 1 << sampleShift, so (coord & chunkMask - 1) == 0 is true only for a vertex lying
	 * exactly on the sampling grid.
	 */
	private int chunkMask;
	/**
	 * SectorMesh tasks queued by setBuffers; renderBatchesInRange draws them in every pass while
	 * the list is non-empty.
	 */
	private CacheBase pendingTasks;
	private float[][] normalZ;
	int flags;
	private float[][] normalY;
	private int renderFlags;
	/**
	 * Stays null until SA finds at least one submitted vertex; renderBatchesInRange returns at
	 * once while it is null.
	 */
	private AbstractTask[] sortedBatches;
	/**
	 * Per tile, the x offset of each vertex inside the tile, three entries per triangle; localY
	 * holds the matching z offsets.
	 */
	int[][][] localX;
	int[][][] textureIds;
	private float[][] normalX;
	/**
	 * Count of distinct vertices written to the buffer, which is also the next free slot index.
	 */
	private int vertexCount;
	private CacheBase batchTable;
	/**
	 * Count of every tile vertex, shared or not; processRegion and renderBatchesInRange size the
	 * 16-bit index writer from it at two bytes each.
	 */
	private int drawCount;
	/**
	 * Row-major by x + z * cols; each entry holds the buffer slot of one tile vertex, read in
	 * triples as triangles.
	 */
	short[][] tileIndices;
	/**
	 * Light level per grid corner, sized (cols + 1) x (rows + 1); LA keeps the maximum it is
	 * given.
	 */
	private byte[][] lightLevels;
	/**
	 * Two less than the tile shift, so that cx = sx >> sampleShift splits each tile side into four
	 * sampling cells.
	 */
	private int sampleShift;
	private int[][][] layerValues;
	private byte[][] tileFlags;
	int[][][] localY;
	private int[][][] elevationOffsets;
	private ModelIndexBatch[][][] tileBatches;
	/**
	 * Counts submitted vertices rather than batches; it sizes the native buffer, the owners array
	 * and each batch's buffer in SA.
	 */
	private int batchCount;
	/**
	 * Vertex count of the largest single tile; SA sizes its per-tile scratch array of distinct
	 * batches from it.
	 */
	private int maxTileVertices;
	private Placement colorAttrib;
	private int[][][] blendTextureIds;
	private ByteChannel vertexBuffer;
	/**
	 * Static and shared by every instance, so its contents are valid only between filling it and
	 * the glLoadMatrixf call that reads it.
	 */
	private static float[] matrixScratch = new float[16];
	private LightMapRenderer overlay;
	Context context;

	@Override
	final void UA(Cell patch, int x, int z, int Y, int height, boolean software) {
		if(overlay != null && patch != null) {
			int sx = x - (z * context.projectionShearX >> 8) >> context.rasterShift;
			int sy = Y - (z * context.projectionShearZ >> 8) >> context.rasterShift;

			overlay.addShadow((Patch) patch, sx, sy);
		}
	}

	@Override
	final void updateCells(int x, int Y, int radius, boolean[][] sectors, boolean extend, int Z) {
		renderBatchesInRange(x, Y, radius, sectors, extend, Z);
	}

	@Override
	final void processRegion(int x, int z, int shadowX, int startX, int startZ, int endX, int endZ, boolean[][] sectors) {
		Component gpu = context.currentSurface(-562324539);
		if(batchCount <= 0 || gpu == null) {
			return;
		}
		context.applyTextureState();
		context.setCullFace(false);
		context.setLighting(false);
		context.setFog(false);
		context.setAlphaTest(false);
		context.setAlphaFunc(0);
		context.setCullMode(-2);
		context.bindTexture((Image2) null);
		// Because the world scale has the tile size in its denominator, one tile spans shadowX /
		// 128 pixels of the surface, and the result is then converted to clip units.
		float scaleX = (float) shadowX / (128.0F * (float) (tileSize * 1072495561) * (float) gpu.getWidth());
		float scaleZ = (float) shadowX / (128.0F * (float) (tileSize * 1072495561) * (float) gpu.getHeight());
		matrixScratch[0] = scaleX;
		matrixScratch[1] = 0.0F;
		matrixScratch[2] = 0.0F;
		matrixScratch[3] = 0.0F;
		matrixScratch[4] = 0.0F;
		matrixScratch[5] = scaleZ;
		matrixScratch[6] = 0.0F;
		matrixScratch[7] = 0.0F;
		matrixScratch[8] = 0.0F;
		matrixScratch[9] = 0.0F;
		matrixScratch[10] = 0.0F;
		matrixScratch[11] = 0.0F;
		// Tracing startX * tileSize through the scale cancels the startX term and leaves -1 + 2x /
		// width, so tile column startX lands x pixels from the left edge.
		float originX = -1.0F - ((float) (startX * shadowX) / 128.0F - (float) (x * 2)) / (float) gpu.getWidth();
		// By the same cancellation, row endZ maps to 1 - 2z / height, so the far edge of the
		// rectangle sits z pixels below the top of the surface.
		float originZ = 1.0F - ((float) (2 * z) + (float) (endZ * shadowX) / 128.0F) / (float) gpu.getHeight();
		matrixScratch[12] = originX;
		matrixScratch[13] = originZ;
		matrixScratch[14] = 0.0F;
		matrixScratch[15] = 1.0F;
		// 5889 is the OpenGL projection-matrix mode; matrixScratch is reused for the model-view
		// matrix straight after this load.
		OpenGL.glMatrixMode(5889);
		OpenGL.glLoadMatrixf(matrixScratch, 0);
		// model-view swaps the y and z axes
		matrixScratch[0] = 1.0F;
		matrixScratch[1] = 0.0F;
		matrixScratch[2] = 0.0F;
		matrixScratch[3] = 0.0F;
		matrixScratch[4] = 0.0F;
		matrixScratch[5] = 0.0F;
		matrixScratch[6] = 1.0F;
		matrixScratch[7] = 0.0F;
		matrixScratch[8] = 0.0F;
		matrixScratch[9] = 1.0F;
		matrixScratch[10] = 0.0F;
		matrixScratch[11] = 0.0F;
		matrixScratch[12] = 0.0F;
		matrixScratch[13] = 0.0F;
		matrixScratch[14] = 0.0F;
		matrixScratch[15] = 1.0F;
		// 5888 is the OpenGL model-view mode.
		OpenGL.glMatrixMode(5888);
		OpenGL.glLoadMatrixf(matrixScratch, 0);
		// Any of the low three flag bits means SA wrote normals into the buffer (12 more bytes of
		// stride and a normalAttrib), so fixed-function lighting is used; otherwise the light is
		// already baked into the vertex colours.
		if((flags & 7) != 0) {
			context.setLighting(true);
			context.enableLighting();
		} else {
			context.setLighting(false);
		}
		context.setAttribs(positionAttrib, normalAttrib, colorAttrib, uvAttrib);
		// Grows the index writer only when drawCount shorts will not fit; otherwise it is just
		// rewound to position 0.
		if(context.vertexWriter.payload.length < drawCount * 2) {
			context.vertexWriter = new FloatWriter(drawCount * 2);
		} else {
			context.vertexWriter.position = 0;
		}
		int index = 0;
		FloatWriter writer = context.vertexWriter;
		// The two loops differ only in the byte order used to write each index, chosen to match
		// the context.
		if(context.bigEndian) {
			for(int tileZ = startZ; tileZ < endZ; tileZ++) {
				// Starts flat at column startX of row tileZ and steps it once per column, whether
				// the tile is visible or not.
				int flat = startX + tileZ * (cols * -545088407);
				for(int tileX = startX; tileX < endX; tileX++) {
					if(sectors[tileX - startX][tileZ - startZ]) {
						short[] indices = tileIndices[flat];
						if(indices != null) {
							for(int i = 0; i < indices.length; i++) {
								// The mask keeps slots above 32767 from turning negative when read
								// from the short array.
								writer.writeShort(indices[i] & '\uffff', -28392);
								index++;
							}
						}
					}
					flat++;
				}
			}
		} else {
			for(int tileZ = startZ; tileZ < endZ; tileZ++) {
				int flat = startX + tileZ * (cols * -545088407);
				for(int tileX = startX; tileX < endX; tileX++) {
					if(sectors[tileX - startX][tileZ - startZ]) {
						short[] indices = tileIndices[flat];
						if(indices != null) {
							for(int i = 0; i < indices.length; i++) {
								writer.writeShortLE(-1, indices[i] & '\uffff');
								index++;
							}
						}
					}
					flat++;
				}
			}
		}
		// Draws only when at least one visible tile contributed indices.
		if(index > 0) {
			CompressedBlock block = new CompressedBlock(context, 5123, writer.payload, writer.position * 1031303555);
			context.drawElements(block, 4, 0, index);
		}
	}

	@Override
	final void NA(Cell patch, int x, int Y, int z, int height, boolean extend) {
		if(overlay != null && patch != null) {
			int sx = x - (Y * context.projectionShearX >> 8) >> context.rasterShift;
			int sy = z - (Y * context.projectionShearZ >> 8) >> context.rasterShift;

			overlay.removeShadow((Patch) patch, sx, sy);
		}
	}

	@Override
	final void setBuffers(CacheBase entities, int[] keys) {
		DoublyLinkedList.addLast(pendingTasks, new SectorMesh(context, this, entities, keys));
	}

	/**
	 * Scales each tile vertex down by rasterShift into scratch buffers on the context and fills
	 * each triangle into the canvas. The scratch buffers grow when a tile has more vertices and
	 * are never shrunk.
	 */
	private final void rasterizeTile(Rasterizer2 buffer, int x, int z) {
		int[] sourceX = localX[x][z];
		int[] sourceZ = localY[x][z];
		int vertexCount = sourceX.length;
		if(context.xBuf.length < vertexCount) {
			context.xBuf = new int[vertexCount];
			context.yBuf = new int[vertexCount];
		}
		int[] px = context.xBuf;
		int[] py = context.yBuf;
		for(int i = 0; i < vertexCount; i++) {
			px[i] = sourceX[i] >> context.rasterShift;
			py[i] = sourceZ[i] >> context.rasterShift;
		}
		int i = 0;
		while(i < vertexCount) {
			int x0 = px[i];
			int y0 = py[i++];
			int x1 = px[i];
			int y1 = py[i++];
			int x2 = px[i];
			int y2 = py[i++];
			// Two-dimensional cross product of the triangle's edges; only a positive winding is
			// filled, so degenerate and reversed triangles are skipped. For example (0,0), (4,0),
			// (0,4) gives (-4)(-4) - 0 = 16 and is drawn.
			int cross = (x0 - x1) * (y1 - y2) - (y1 - y0) * (x2 - x1);
			if(cross > 0) {
				buffer.drawTriangle(y0, y1, y2, x0, x1, x2);
			}
		}
	}

	@Override
	final void submitBatch(int tx, int ty, int[] localX, int[] elevations, int[] localZ, int[] uv, int[] textureIds, int[] blendTextureIds, int[] modelIds, int[] modelRotations, CacheBase entities, boolean extended) {
		Manager manager = context.textureSource;
		// The layer array is created only once uv data first appears, so its presence later tells
		// SA to reserve a third texture coordinate.
		if(uv != null && layerValues == null) {
			layerValues = new int[cols * -545088407][rows * -1632112425][];
		}
		if(elevations != null && elevationOffsets == null) {
			elevationOffsets = new int[cols * -545088407][rows * -1632112425][];
		}
		this.localX[tx][ty] = localX;
		localY[tx][ty] = localZ;
		this.textureIds[tx][ty] = textureIds;
		this.blendTextureIds[tx][ty] = blendTextureIds;
		if(layerValues != null) {
			layerValues[tx][ty] = uv;
		}
		if(elevationOffsets != null) {
			elevationOffsets[tx][ty] = elevations;
		}
		ModelIndexBatch[] batches = tileBatches[tx][ty] = new ModelIndexBatch[textureIds.length];
		for(int i = 0; i < textureIds.length; i++) {
			int modelId = modelIds[i];
			int modelRotation = modelRotations[i];
			// With flag bit 32 set, a model whose definition hides its texture is treated as no
			// model, with rotation 128.
			if((flags & 32) != 0 && modelId != -1) {
				ModelDefinition def = (ModelDefinition) ((ArrayFrame) manager.getNode((byte) 40, modelId)).payload;
				if(def.hideTexture) {
					modelId = -1;
					modelRotation = 128;
				}
			}
			// Packs the entity's level, extent and rgb into the high bits, the rotation from bit
			// 14 and the model id into the low bits; equal keys alone are not enough, so the loop
			// below also checks the match.
			long key = (long) (((Cursor3) ((EntityHolder) entities).data).level * -187760017) << 48 | (long) (((Counter2) ((EntityHolder) entities).data).extent * 749881171) << 42 | (long) (((Config) ((EntityHolder) entities).data).rgb * 680868485) << 28 | (long) (modelRotation << 14) | (long) modelId;
			AbstractTask node = CacheUtil.removeNodeByKey(batchTable, key);
			// Walks every node under this key until one has the same model id, the same rotation
			// and a matching entity; if none does, node ends up null.
			while(node != null) {
				ModelIndexBatch batch = (ModelIndexBatch) node;
				if(batch.entityId == modelId && batch.scale == modelRotation && MaterialMatcher.matches(entities, batch.entity, (byte) 116)) {
					break;
				}
				node = CacheUtil.removeNextNode(batchTable);
			}
			if(node == null) {
				// A new batch is registered under the key so that later vertices and tiles reuse
				// it.
				batches[i] = new ModelIndexBatch(this, modelId, modelRotation, entities);
				CacheUtil.insertNode(batchTable, batches[i], key);
			} else {
				batches[i] = (ModelIndexBatch) node;
			}
		}
		if(extended) {
			// Bit 1 marks tiles that w will rasterize.
			tileFlags[tx][ty] |= 1;
		}
		if(textureIds.length > maxTileVertices) {
			maxTileVertices = textureIds.length;
		}
		batchCount += textureIds.length;
	}

	/**
	 * Allocates the per-tile arrays and computes a unit normal at each inner grid corner from
	 * central differences of noise, normalising (dx, -2 * shift, dz). For flat ground, with dx =
	 * dz = 0, that is (0, -1, 0). Corners on the outer border keep zero normals.
	 */
	TerrainRenderer2(Context context, int renderFlags, int flags, int cols, int rows, int[][] heights, int[][] noise, int shift) {
		super(cols, rows, shift, heights);
		pendingTasks = DoublyLinkedList.initList(new Cursor2(-20));
		this.context = context;
		sampleShift = this.tileShift * 929631511 - 2;
		chunkMask = 1 << sampleShift;
		this.renderFlags = renderFlags;
		this.flags = flags;
		elevationOffsets = new int[cols][rows][];
		tileBatches = new ModelIndexBatch[cols][rows][];
		localX = new int[cols][rows][];
		localY = new int[cols][rows][];
		textureIds = new int[cols][rows][];
		blendTextureIds = new int[cols][rows][];
		tileIndices = new short[cols * rows][];
		tileFlags = new byte[cols][rows];
		lightLevels = new byte[cols + 1][rows + 1];
		normalX = new float[this.cols * -545088407 + 1][this.rows * -1632112425 + 1];
		normalY = new float[this.cols * -545088407 + 1][this.rows * -1632112425 + 1];
		normalZ = new float[this.cols * -545088407 + 1][this.rows * -1632112425 + 1];
		for(int z = 1; z < this.rows * -1632112425; z++) {
			for(int x = 1; x < this.cols * -545088407; x++) {
				int dx = noise[x + 1][z] - noise[x - 1][z];
				int dz = noise[x][z + 1] - noise[x][z - 1];
				float len = (float) (1.0D / Math.sqrt((double) (dx * dx + 4 * shift * shift + dz * dz)));
				normalX[x][z] = (float) dx * len;
				normalY[x][z] = (float) (-shift * 2) * len;
				normalZ[x][z] = (float) dz * len;
			}
		}
		// Starts the key table that submitBatch uses to share batches, with 128 buckets.
		batchTable = CacheUtil.createTable(new Registry3(79), 128);
		if((this.flags & 0x10) != 0) {
			overlay = new LightMapRenderer(context, this);
		}
	}

	@Override
	final void SA() {
		if(batchCount <= 0) {
			overlay = null;
		} else {
			// Blends each inner corner's light: half of itself, a quarter of the left and upper
			// neighbours and an eighth of the right and lower ones. All 64 gives 32 + 16 + 16 + 8
			// + 8 = 80. Border corners stay 0.
			byte[][] shade = new byte[cols * -545088407 + 1][rows * -1632112425 + 1];
			for(int x = 1; x < cols * -545088407; x++) {
				for(int z = 1; z < rows * -1632112425; z++) {
					shade[x][z] = (byte) ((lightLevels[x - 1][z] >> 2) + (lightLevels[x + 1][z] >> 3) + (lightLevels[x][z - 1] >> 2) + (lightLevels[x][z + 1] >> 3) + (lightLevels[x][z] >> 1));
				}
			}
			int size = CacheUtil.countNodes(batchTable);
			sortedBatches = new AbstractTask[size];
			CacheUtil.collectNodes(batchTable, sortedBatches);
			for(int i = 0; i < sortedBatches.length; i++) {
				((ModelIndexBatch) sortedBatches[i]).allocateBuffer(batchCount);
			}
			// Per vertex: 12 bytes of position, 4 of colour and 8 of texture coordinates; 4 more
			// for the layer value; 12 more for the normal. These offsets match the Placements
			// built below.
			int stride = 24;
			if(layerValues != null) {
				stride += 4;
			}
			if((flags & 7) != 0) {
				stride += 12;
			}
			NativeHeapBuffer buffer = context.bufferPool.a(batchCount * stride, false);
			Stream stream = new Stream(buffer);
			// For each vertex slot, the textured batch with the lowest key that uses it.
			ModelIndexBatch[] owners = new ModelIndexBatch[batchCount];
			int bucketCount = Settings.nextPowerOfTwo((byte) 103, batchCount / 4);
			if(bucketCount < 1) {
				bucketCount = 1;
			}
			CacheBase localCache = CacheUtil.createTable(new Registry3(79), bucketCount);
			// Local scratch that shadows the field; it collects the distinct batches of one tile
			// at a time.
			ModelIndexBatch[] tileBatches = new ModelIndexBatch[maxTileVertices];
			for(int x = 0; x < cols * -545088407; x++) {
				for(int z = 0; z < rows * -1632112425; z++) {
					if(textureIds[x][z] != null) {
						ModelIndexBatch[] localBatches = this.tileBatches[x][z];
						int[] localX = this.localX[x][z];
						int[] localY = this.localY[x][z];
						int[] blendTextureIds = this.blendTextureIds[x][z];
						int[] textureIds = this.textureIds[x][z];
						int[] elevationOffsets = this.elevationOffsets != null ? this.elevationOffsets[x][z] : null;
						int[] layerValues = this.layerValues != null ? this.layerValues[x][z] : null;
						// With no blend ids, the blend equals the texture, so the vertex colour
						// below falls back to the lit texture colour.
						if(blendTextureIds == null) {
							blendTextureIds = textureIds;
						}
						float n00x = normalX[x][z];
						float n00y = normalY[x][z];
						float n00z = normalZ[x][z];
						float n01x = normalX[x][z + 1];
						float n01y = normalY[x][z + 1];
						float n01z = normalZ[x][z + 1];
						float n11x = normalX[x + 1][z + 1];
						float n11y = normalY[x + 1][z + 1];
						float n11z = normalZ[x + 1][z + 1];
						float n10x = normalX[x + 1][z];
						float n10y = normalY[x + 1][z];
						float n10z = normalZ[x + 1][z];
						int s00 = shade[x][z] & 255;
						int s01 = shade[x][z + 1] & 255;
						int s11 = shade[x + 1][z + 1] & 255;
						int s10 = shade[x + 1][z] & 255;
						int tileBatchCount = 0;
						// Linear search that gathers each distinct batch used by this tile into
						// the scratch array.
						for(int i = 0; i < textureIds.length; i++) {
							ModelIndexBatch batch = localBatches[i];
							int j = 0;
							while(true) {
								if(j >= tileBatchCount) {
									tileBatches[tileBatchCount++] = batch;
									break;
								}
								if(tileBatches[j] == batch) {
									break;
								}
								j++;
							}
						}
						short[] indices = this.tileIndices[x + z * (cols * -545088407)] = new short[textureIds.length];
						for(int i = 0; i < textureIds.length; i++) {
							int sx = (x << tileShift * 929631511) + localX[i];
							int sz = (z << tileShift * 929631511) + localY[i];
							int cx = sx >> sampleShift;
							int cz = sz >> sampleShift;
							int textureId = textureIds[i];
							int blendId = blendTextureIds[i];
							int elevation = elevationOffsets != null ? elevationOffsets[i] : 0;
							// Vertices share a slot only when their blend id, texture id and
							// sampling cell all match.
							long key = (long) blendId << 48 | (long) textureId << 32 | (long) (cx << 16) | (long) cz;
							int lx = localX[i];
							int lz = localY[i];
							int sh = 74;
							int lit = 0;
							float light = 1.0F;
							float nx;
							float ny;
							float nz;
							int lvl2;
							// A vertex exactly on a tile corner takes that corner's normal and
							// shade. Any other vertex interpolates bilinearly; a vertex at half
							// the tile in both axes gets weights 0.5 and 0.5.
							if(lx == 0 && lz == 0) {
								nx = n00x;
								ny = n00y;
								nz = n00z;
								lvl2 = sh - s00;
							} else if(lx == 0 && lz == tileSize * 1072495561) {
								nx = n01x;
								ny = n01y;
								nz = n01z;
								lvl2 = sh - s01;
							} else if(lx == tileSize * 1072495561 && lz == tileSize * 1072495561) {
								nx = n11x;
								ny = n11y;
								nz = n11z;
								lvl2 = sh - s11;
							} else if(lx == tileSize * 1072495561 && lz == 0) {
								nx = n10x;
								ny = n10y;
								nz = n10z;
								lvl2 = sh - s10;
							} else {
								float tx0 = (float) lx / (float) (tileSize * 1072495561);
								float tz0 = (float) lz / (float) (tileSize * 1072495561);
								nx = n00x + (n10x - n00x) * tx0 + ((n01x + (n11x - n01x) * tx0) - (n00x + (n10x - n00x) * tx0)) * tz0;
								ny = n00y + (n10y - n00y) * tx0 + ((n01y + (n11y - n01y) * tx0) - (n00y + (n10y - n00y) * tx0)) * tz0;
								nz = n00z + (n10z - n00z) * tx0 + ((n01z + (n11z - n01z) * tx0) - (n00z + (n10z - n00z) * tx0)) * tz0;
								// The shade is interpolated in fixed point, shifting by the tile
								// shift in place of dividing by the tile size, and is then
								// subtracted from the base value 74.
								int shA = s00 + ((s10 - s00) * lx >> tileShift * 929631511);
								int shB = s01 + ((s11 - s01) * lx >> tileShift * 929631511);
								lvl2 = sh - (shA + ((shB - shA) * lz >> tileShift * 929631511));
							}
							int textureMod = 0;
							if(textureId != -1) {
								// Scales the low seven bits of the id by lvl2 / 128 and clamps the
								// result to 2..126; the upper bits pick the palette block. Low
								// bits 100 with lvl2 64 give 50.
								textureMod = (textureId & 127) * lvl2 >> 7;
								if(textureMod < 2) {
									textureMod = 2;
								} else if(textureMod > 126) {
									textureMod = 126;
								}
								lit = Brightness.palette[(textureId & 65408) + textureMod];
								// Without normals in the buffer, the light is computed here:
								// ambient plus the dot product with the light direction, weighted
								// by the sun intensity when positive and the back-light intensity
								// otherwise.
								if((flags & 7) == 0) {
									float diff = context.lightDirection[0] * nx + context.lightDirection[1] * ny + context.lightDirection[2] * nz;
									float scale = context.ambientIntensity + diff * (diff > 0.0F ? context.sunIntensity : context.backLightIntensity);
									light = scale;
								}
							}
							// vertices on the sampling grid are shared through localCache
							AbstractTask slot = null;
							// Only vertices on the grid look up an existing slot; all other
							// vertices always get a new slot.
							if((sx & chunkMask - 1) == 0 && (sz & chunkMask - 1) == 0) {
								slot = CacheUtil.removeNodeByKey(localCache, key);
							}
							int slotIndex;
							if(slot != null) {
								// Reuses the slot and gives ownership to whichever textured batch
								// has the smaller key.
								indices[i] = ((SlotInfo) ((EntityHolder) ((ReferenceHolder) slot).ref).slotInfo).score;
								slotIndex = indices[i] & '\uffff';
								if(textureId != -1 && localBatches[i].key * -3439273888600307751L < owners[slotIndex].key * -3439273888600307751L) {
									owners[slotIndex] = localBatches[i];
								}
							} else {
								int color;
								if(blendId != textureId) {
									// The blend colour is built like the texture colour, then each
									// channel is scaled by the light and clamped to 0..255.
									int blendMod = (blendId & 127) * lvl2 >> 7;
									if(blendMod < 2) {
										blendMod = 2;
									} else if(blendMod > 126) {
										blendMod = 126;
									}
									color = Brightness.palette[(blendId & 65408) + blendMod];
									if((flags & 7) == 0) {
										float diff = context.lightDirection[0] * nx + context.lightDirection[1] * ny + context.lightDirection[2] * nz;
										float scale = context.ambientIntensity + diff * (diff > 0.0F ? context.sunIntensity : context.backLightIntensity);
										int r = (color >> 16) & 255;
										int g = (color >> 8) & 255;
										int b = color & 255;
										int h = (int) ((float) r * scale);
										if(h < 0) {
											h = 0;
										} else if(h > 255) {
											h = 255;
										}
										int j = (int) ((float) g * scale);
										if(j < 0) {
											j = 0;
										} else if(j > 255) {
											j = 255;
										}
										int k = (int) ((float) b * scale);
										if(k < 0) {
											k = 0;
										} else if(k > 255) {
											k = 255;
										}
										color = h << 16 | j << 8 | k;
									}
								} else {
									color = lit;
								}
								// Both branches write the same layout and differ only in the byte
								// order of their floats: position with height plus elevation,
								// three colour bytes and a fourth of -1, the world x and z as
								// texture coordinates, then the optional layer value and normal.
								if(context.bigEndian) {
									stream.a((float) sx);
									stream.a((float) (getDepth(sx, sz, (byte) 114) + elevation));
									stream.a((float) sz);
									stream.d((byte) (color >> 16));
									stream.d((byte) (color >> 8));
									stream.d((byte) color);
									stream.d(-1);
									stream.a((float) sx);
									stream.a((float) sz);
									if(this.layerValues != null) {
										// A tile without layer data still writes 0 here when other
										// tiles have it, which keeps every vertex at the same
										// stride.
										stream.a(layerValues != null ? (float) (layerValues[i] - 1) : 0.0F);
									}
									if((flags & 7) != 0) {
										stream.a(nx);
										stream.a(ny);
										stream.a(nz);
									}
								} else {
									stream.b((float) sx);
									stream.b((float) (getDepth(sx, sz, (byte) 105) + elevation));
									stream.b((float) sz);
									stream.d((byte) (color >> 16));
									stream.d((byte) (color >> 8));
									stream.d((byte) color);
									stream.d(-1);
									stream.b((float) sx);
									stream.b((float) sz);
									if(this.layerValues != null) {
										stream.b(layerValues != null ? (float) (layerValues[i] - 1) : 0.0F);
									}
									if((flags & 7) != 0) {
										stream.b(nx);
										stream.b(ny);
										stream.b(nz);
									}
								}
								slotIndex = vertexCount++;
								indices[i] = (short) slotIndex;
								if(textureId != -1) {
									owners[slotIndex] = localBatches[i];
								}
								// Registers the new slot under the key so that later grid-aligned
								// vertices can reuse it.
								CacheUtil.insertNode(localCache, ((Cursor2) EntityInitializer2.initEntity(new Cursor2(-20), indices[i])).handle, key);
							}
							// Every distinct batch of this tile records a colour for this slot,
							// not just the vertex's own batch.
							for(int j = 0; j < tileBatchCount; j++) {
								tileBatches[j].writeVertexColor(slotIndex, lit, lvl2, light);
							}
							drawCount++;
						}
					}
				}
			}
			// Each owned slot has its colour reset by its owner batch.
			for(int i = 0; i < vertexCount; i++) {
				ModelIndexBatch batch = owners[i];
				if(batch != null) {
					batch.resetColor(i);
				}
			}
			// For each triangle, every batch that owns one of its vertices marks the face visible.
			// The owner with the lowest key then resets all the owned vertices of that triangle
			// and marks the face as well.
			for(int x = 0; x < cols * -545088407; x++) {
				for(int z = 0; z < rows * -1632112425; z++) {
					int flat = x + z * (cols * -545088407);
					if(tileIndices[flat] != null) {
						int face = 0;
						int i = 0;
						while(i < tileIndices[flat].length) {
							int v0 = tileIndices[flat][i++] & '\uffff';
							int v1 = tileIndices[flat][i++] & '\uffff';
							int v2 = tileIndices[flat][i++] & '\uffff';
							ModelIndexBatch owner0 = owners[v0];
							ModelIndexBatch owner1 = owners[v1];
							ModelIndexBatch owner2 = owners[v2];
							ModelIndexBatch bestOwner = null;
							if(owner0 != null) {
								owner0.setFaceVisible(x, z, face);
								bestOwner = owner0;
							}
							if(owner1 != null) {
								owner1.setFaceVisible(x, z, face);
								if(bestOwner == null || owner1.key * -3439273888600307751L < bestOwner.key * -3439273888600307751L) {
									bestOwner = owner1;
								}
							}
							if(owner2 != null) {
								owner2.setFaceVisible(x, z, face);
								if(bestOwner == null || owner2.key * -3439273888600307751L < bestOwner.key * -3439273888600307751L) {
									bestOwner = owner2;
								}
							}
							if(bestOwner != null) {
								if(owner0 != null) {
									bestOwner.resetColor(v0);
								}
								if(owner1 != null) {
									bestOwner.resetColor(v1);
								}
								if(owner2 != null) {
									bestOwner.resetColor(v2);
								}
								bestOwner.setFaceVisible(x, z, face);
							}
							face++;
						}
					}
				}
			}
			stream.a();
			vertexBuffer = context.createVertexBuffer(stride, buffer, stream.b(), false);
			if(vertexBuffer instanceof VertexBuffer) {
				buffer.c();
			}
			// The attribute offsets 0, 12, 16 and 24 or 28 follow the stride computed above.
			positionAttrib = new Placement(vertexBuffer, 5126, 3, 0);
			colorAttrib = new Placement(vertexBuffer, 5121, 4, 12);
			int offset;
			if(layerValues != null) {
				uvAttrib = new Placement(vertexBuffer, 5126, 3, 16);
				offset = 28;
			} else {
				uvAttrib = new Placement(vertexBuffer, 5126, 2, 16);
				offset = 24;
			}
			if((flags & 7) != 0) {
				normalAttrib = new Placement(vertexBuffer, 5126, 3, offset);
			}
			// Uploads each batch for the final vertex count, then sorts the batches by key, which
			// sets their draw order.
			long[] sortKeys = new long[sortedBatches.length];
			for(int i = 0; i < sortedBatches.length; i++) {
				ModelIndexBatch entry = (ModelIndexBatch) sortedBatches[i];
				sortKeys[i] = entry.key * -3439273888600307751L;
				entry.uploadBuffer(vertexCount);
			}
			BatchSorter.sort((byte) 106, sortedBatches, sortKeys);
			if(overlay != null) {
				overlay.initChunks();
			}
		}
		// localX, localY and textureIds are kept only when renderFlags bit 2 is set; rasterizeTile
		// reads localX and localY. The other build arrays are always freed.
		if((renderFlags & 2) == 0) {
			localX = (int[][][]) null;
			localY = (int[][][]) null;
			textureIds = (int[][][]) null;
		}
		layerValues = (int[][][]) null;
		blendTextureIds = (int[][][]) null;
		elevationOffsets = (int[][][]) null;
		tileBatches = (ModelIndexBatch[][][]) null;
		lightLevels = (byte[][]) null;
		batchTable = null;
		normalX = (float[][]) null;
		normalY = (float[][]) null;
		normalZ = (float[][]) null;
	}

	@Override
	final Patch w(int x, int z, Cell old) {
		if((tileFlags[x][z] & 1) == 0) {
			return null;
		}
		int size = tileSize * 1072495561 >> context.rasterShift;
		Rasterizer2 canvas = (Rasterizer2) old;
		if(canvas != null && canvas.hasCapacity(size, size)) {
			canvas.clear();
		} else {
			canvas = new Rasterizer2(context, size, size);
		}
		canvas.setBounds(0, 0, size, size);
		rasterizeTile(canvas, x, z);
		return canvas;
	}

	@Override
	final boolean acceptsCell(Cell patch, int x, int Y, int z, int height, boolean software) {
		if(overlay == null || patch == null) {
			return false;
		}
		int sx = x - (Y * context.projectionShearX >> 8) >> context.rasterShift;
		int sy = z - (Y * context.projectionShearZ >> 8) >> context.rasterShift;

		return overlay.canPlace((Patch) patch, sx, sy);
	}

	@Override
	final void submitFaces(int x, int z, int[] localX, int[] elevations, int[] localZ, int[] uv, int[] idxA, int[] idxB, int[] idxC, int[] textureIds, int[] blendTextureIds, int[] modelIds, int[] modelRotations, CacheBase entities, boolean extended) {
		int face = textureIds.length;
		int[] splitX = new int[face * 3];
		int[] splitZ = new int[face * 3];
		int[] splitTexture = new int[face * 3];
		int[] splitBlend = blendTextureIds != null ? new int[face * 3] : null;
		int[] splitModel = new int[face * 3];
		int[] splitRotation = new int[face * 3];
		int[] splitElevation = elevations != null ? new int[face * 3] : null;
		int[] splitUv = uv != null ? new int[face * 3] : null;
		int v = 0;
		for(int i = 0; i < face; i++) {
			int ia = idxA[i];
			int ib = idxB[i];
			int ic = idxC[i];
			splitX[v] = localX[ia];
			splitZ[v] = localZ[ia];
			splitTexture[v] = textureIds[i];
			splitModel[v] = modelIds[i];
			splitRotation[v] = modelRotations[i];
			if(blendTextureIds != null) {
				splitBlend[v] = blendTextureIds[i];
			}
			if(elevations != null) {
				splitElevation[v] = elevations[ia];
			}
			if(uv != null) {
				splitUv[v] = uv[ia];
			}
			v++;
			splitX[v] = localX[ib];
			splitZ[v] = localZ[ib];
			splitTexture[v] = textureIds[i];
			splitModel[v] = modelIds[i];
			splitRotation[v] = modelRotations[i];
			if(blendTextureIds != null) {
				splitBlend[v] = blendTextureIds[i];
			}
			if(elevations != null) {
				splitElevation[v] = elevations[ib];
			}
			if(uv != null) {
				splitUv[v] = uv[ib];
			}
			v++;
			splitX[v] = localX[ic];
			splitZ[v] = localZ[ic];
			splitTexture[v] = textureIds[i];
			splitModel[v] = modelIds[i];
			splitRotation[v] = modelRotations[i];
			if(blendTextureIds != null) {
				splitBlend[v] = blendTextureIds[i];
			}
			if(elevations != null) {
				splitElevation[v] = elevations[ic];
			}
			if(uv != null) {
				splitUv[v] = uv[ic];
			}
			v++;
		}
		submitBatch(x, z, splitX, splitElevation, splitZ, splitUv, splitTexture, splitBlend, splitModel, splitRotation, entities, extended);
	}

	@Override
	final void LA(int x, int z, int level) {
		if((lightLevels[x][z] & 255) < level) {
			lightLevels[x][z] = (byte) level;
		}
	}

	/**
	 * Draws every sorted batch over the visible tiles within radius of the centre, then the queued
	 * meshes, then the overlay. visible is indexed from the unclamped window origin, which can be
	 * negative, while the loop is clamped to the grid.
	 */
	private final void renderBatchesInRange(int centerX, int centerZ, int radius, boolean[][] visible, boolean blend, int shadowPass) {
		if(sortedBatches == null) {
			return;
		}
		int span = radius + radius + 1;
		int total = span * span;
		if(context.cellBuffer.length < total) {
			context.cellBuffer = new int[total];
		}
		if(context.vertexWriter.payload.length < drawCount * 2) {
			context.vertexWriter = new FloatWriter(drawCount * 2);
		}
		int startX = centerX - radius;
		int originX = startX;
		if(startX < 0) {
			startX = 0;
		}
		int startZ = centerZ - radius;
		int originZ = startZ;
		if(startZ < 0) {
			startZ = 0;
		}
		int endX = centerX + radius;
		if(endX > cols * -545088407 - 1) {
			endX = cols * -545088407 - 1;
		}
		int endZ = centerZ + radius;
		if(endZ > rows * -1632112425 - 1) {
			endZ = rows * -1632112425 - 1;
		}
		int index = 0;
		int[] sectors = context.cellBuffer;
		for(int x = startX; x <= endX; x++) {
			boolean[] columnVisible = visible[x - originX];
			for(int z = startZ; z <= endZ; z++) {
				if(columnVisible[z - originZ]) {
					// Records visible tiles as row-major flat indices; only the first index
					// entries of the shared buffer are valid.
					sectors[index++] = x + z * (cols * -545088407);
				}
			}
		}
		context.applyTextureState();
		context.setLighting((flags & 7) != 0);
		// Batches draw in the key order that SA sorted them into.
		for(int i = 0; i < sortedBatches.length - 0; i++) {
			((ModelIndexBatch) sortedBatches[i]).drawFaces(sectors, index);
		}
		if(!DoublyLinkedList.isEmpty(pendingTasks)) {
			// Saves the fog mode and depth so they can be restored after the meshes are drawn with
			// the fog start set to 0.
			int cullMode = context.fogMode;
			int cullFace = context.fogDepth;
			context.setFog(0, cullFace, context.fogColour);
			context.setLighting(false);
			context.setAlphaTest(false);
			context.setAlphaFunc(128);
			context.setCullMode(-2);
			context.bindTexture(context.defaultTexture);
			context.setCombineModes(8448, 7681);
			context.setColorSource(0, 34166, 770);
			context.setAlphaSource(0, 34167, 770);
			for(AbstractTask node = DoublyLinkedList.takeLastNode(pendingTasks); node != null; node = DoublyLinkedList.stepBackFromCursor(pendingTasks)) {
				((SectorMesh) node).drawIfInView(centerX, centerZ, radius, visible);
			}
			// Restores the texture combiner sources and unbinds the texture before putting the fog
			// back.
			context.setColorSource(0, 5890, 768);
			context.setAlphaSource(0, 5890, 770);
			context.bindTexture((Image2) null);
			context.setFog(cullMode, cullFace, context.fogColour);
		}
		if(overlay != null) {
			// Draws the overlay one unit up in y, using only positions and texture coordinates,
			// inside a pushed matrix.
			OpenGL.glPushMatrix();
			OpenGL.glTranslatef(0.0F, -1.0F, 0.0F);
			context.setAttribs(positionAttrib, null, null, uvAttrib);
			overlay.drawMasked(centerX, centerZ, radius, visible, blend);
			OpenGL.glPopMatrix();
		}
	}
}
