/*
 * Builds and draws a terrain mesh from per-tile triangle corners. Callers feed each tile's corners
 * through submitFaces or submitBatch and raise corner light levels through LA. SA then bakes this
 * data into two vertex streams, per-tile 16-bit index lists and material batches sorted by key,
 * and releases most build-time arrays. updateCells draws the batches for a square window of
 * visible tiles with fog, water and lighting state. processRegion draws a flat top-down projection
 * of a tile range, and the cell hooks NA, UA, acceptsCell and w map world points to tiles for an
 * optional overlay grid and rasterize single tiles in software.
 */
package unnamed;

import jaclib.memory.Stream;
import jaclib.memory.heap.NativeHeapBuffer;

import java.nio.ByteBuffer;

/**
 * Holds two phases of state: build-time per-tile arrays filled by submitBatch, and streams and
 * batches produced by SA. SA nulls most build arrays, so submit calls must come before it.
 */
final class LandscapeRenderer extends Unit
{
    /**
     * Rendering context that supplies buffer pools, matrices, lighting, fog and texture lookups to
     * every method here.
     */
    Context2 context;
    /**
     * SpriteBuffers found or created by submitBatch, keyed by packed material fields, texture
     * scale and texture id; SA collects them and then nulls this table.
     */
    private CacheBase tileCache;
    /**
     * Non-empty SpriteBuffers left after SA, sorted by their multiplied keys; while it is null,
     * updateCells returns at once.
     */
    private AbstractTask[] batches;
    /**
     * Optional overlay grid, created only when drawFlags has bit 0x10 and set to null by SA when
     * no entries were submitted.
     */
    private ChunkGrid overlay;
    /**
     * Vertex declaration chosen in SA to match the stride and the optional extra and normal
     * floats.
     */
    private ModelGroup vertexFormat;
    /**
     * Built in SA over vertexBytes with a 4-byte stride: one colour with alpha forced to 0xff per
     * shared vertex.
     */
    private RenderTarget3 indexBuffer;
    /**
     * Built in SA over instBytes with the full stride: x, height, z, then x and z again, then the
     * optional extra and normal floats.
     */
    private RenderTarget3 instanceBuffer;
    /**
     * Only bit 0x2 is read: when it is set, SA keeps tileVertX, tileVertY and tileTexIds after
     * building.
     */
    private int renderFlags;
    /**
     * Bits read: 0x7 writes normals into the stream instead of baking shade, 0x8 allows the water
     * shader, 0x10 creates the overlay, 0x20 hides flagged textures, and 0x37 selects the lit draw
     * path.
     */
    private int drawFlags;
    /**
     * Total corners submitted across all tiles, three per triangle; it sizes SA's byte buffers and
     * sprite table, and zero means nothing is built or drawn.
     */
    private int entryCount;
    /**
     * Grid spacing that decides which vertices SA may share; it is only set in the constructor, as
     * 1 << cellShift.
     */
    private int tileSpan;
    /**
     * Shift that turns world coordinates into the cell coordinates packed into SA's sharing key.
     */
    private int cellShift;
    /**
     * Per-tile corner x offsets inside the tile, three per triangle; SA adds the tile origin to
     * them.
     */
    int[][][] tileVertX;
    /**
     * Per-tile corner z offsets, paired index by index with tileVertX.
     */
    int[][][] tileVertY;
    /**
     * Per-tile corner colours, where -1 leaves a corner with rgb 0 and no sprite; a non-null entry
     * is what makes SA treat a tile as having geometry.
     */
    int[][][] tileTexIds;
    /**
     * Alternate colour per corner; SA falls back to tileTexIds when a tile's entry is null.
     */
    private int[][][] tileAltIds;
    /**
     * Per-corner height offsets added to getDepth in SA; the whole table may be null.
     */
    private int[][][] tileAux;
    /**
     * Per-corner extra value, written minus 1 as an extra float; the table is created on the first
     * submit that supplies extras.
     */
    private int[][][] tileExtra;
    /**
     * SpriteBuffer chosen for each corner by submitBatch.
     */
    private SpriteBuffer[][][] tileBatches;
    /**
     * Flattened per-tile vertex indices at z * column count + x, three shorts per triangle; SA
     * fills them and both draw paths read them.
     */
    short[][] tileIndices;
    /**
     * Bit 0x1 is set by submitBatch when its flag is true; w returns null for tiles without it.
     */
    private byte[][] tileFlags;
    /**
     * Per-corner light levels, one larger than the tile grid in each direction; LA keeps the
     * maximum per corner and SA smooths it.
     */
    private byte[][] lightMap;
    /**
     * Unit normal components per grid corner, computed in the constructor from heightsW; border
     * corners stay zero.
     */
    private float[][] normalX;
    private float[][] normalY;
    private float[][] normalZ;
    /**
     * Height range of the inherited heights grid, padded by one each way after scanning so
     * maxHeight - minHeight is never zero in processRegion's divisions.
     */
    private float minHeight = Float.MAX_VALUE;
    private float maxHeight = -Float.MAX_VALUE;
    /**
     * List of LightmapBuilder entries appended by setBuffers.
     */
    private CacheBase loadList;
    /**
     * Largest corner count of any single submitBatch call; it sizes the per-tile sprite scratch in
     * SA.
     */
    private int maxTileEntries;
    /**
     * Count of visible tile numbers that updateCells collected into indexScratch; being static, it
     * is shared by all instances.
     */
    private static int indexCount;
    /**
     * Static scratch for rasterizeTile, replaced by larger arrays when a tile has more corners
     * than fit.
     */
    private static int[] scratchX = new int[1];
    private static int[] scratchY = new int[1];
    /**
     * Number of distinct vertices written so far in SA, which is also the next vertex index.
     */
    private int vertexCount;
    /**
     * Total corners processed in SA; processRegion sizes its index array with it.
     */
    private int drawnCount;
    /**
     * Static scratch holding flattened tile numbers for updateCells; it grows to the window area.
     */
    private static int[] indexScratch = new int[1];

    /**
     * Removes the sink from the overlay at the tile under a world point, and does nothing without
     * an overlay or sink. The height y is sheared back to the ground by projectionShearX/Z in
     * 1/256 units; for example x = 1000, y = 256 and shear 64 give 1000 - 64 = 936 before the
     * shift.
     */
    @Override
    final void NA(Cell sink, int x, int y, int z, int size,
			    boolean flag) {
	if (overlay == null || sink == null)
	    return;
	// Shift binds looser than subtraction, so the whole sheared difference is shifted by
	// rasterShift.
	int tileX = x - (y * context.projectionShearX >> 8) >> context.rasterShift;
	int tileZ = z - (y * context.projectionShearZ >> 8) >> context.rasterShift;
	overlay.erase((Sink) sink, tileX, tileZ);
    }
    
    /**
     * Software-rasterizes one tile's triangles for tiles flagged in tileFlags, and otherwise
     * returns null. The previous cell is reused and cleared when it is a raster that fits;
     * otherwise a new raster is made.
     */
    @Override
    final Sink w(int tileX, int tileZ, Cell previous) {
	if ((tileFlags[tileX][tileZ] & 0x1) == 0)
	    return null;
	// Raster side is the tile size expression scaled down by rasterShift, the same shift
	// rasterizeTile applies to corner offsets.
	int size = tileSize * 1072495561 >> context.rasterShift;
	// previous must be a SoftwareRaster or null, or this cast throws.
	SoftwareRaster raster = (SoftwareRaster) previous;
	if (raster == null || !raster.fits(size, size))
	    raster = new SoftwareRaster(context, size, size);
	else
	    raster.clear();
	raster.setBounds(0, 0, size, size);
	rasterizeTile(raster, tileX, tileZ);
	return raster;
    }
    
    /**
     * Uses the same world-to-tile mapping as NA and asks overlay.test about that tile; returns
     * false without an overlay or sink.
     */
    @Override
    final boolean acceptsCell(Cell sink, int x, int y, int z,
			      int size, boolean flag) {
	if (overlay == null || sink == null)
	    return false;
	int tileX = x - (y * context.projectionShearX >> 8) >> context.rasterShift;
	int tileZ = z - (y * context.projectionShearZ >> 8) >> context.rasterShift;
	return overlay.test((Sink) sink, tileX, tileZ);
    }
    
    /**
     * Bakes submitted tile data into streams and sorted batches. The steps run in order: smooth
     * lightMap, give each SpriteBuffer storage, walk every corner to build shared vertices and
     * per-tile index lists, give each vertex to its lowest-key sprite, assign triangles to
     * sprites, lock the streams, pick a declaration, then keep and sort the non-empty batches.
     * Build-time arrays are released at the end, so later submit calls find them null.
     */
    @Override
    final void SA() {
	// With no entries nothing is allocated and the overlay is discarded.
	if (entryCount > 0) {
	    // Smooth the light map with a weighted cross filter
	    byte[][] smoothed = new byte[cols * -545088407 + 1][rows * -1632112425 + 1];
	    // Lower neighbours in x and z weigh 1/4, higher ones 1/8 and the centre 1/2, a total of
	    // 1.25, so light grows: all corners at 64 give 16+8+16+8+32 = 80. Only interior corners
	    // are filtered; the border of smoothed stays 0, and sums above 127 become negative bytes
	    // but are read back with & 0xff.
	    for (int x = 1; x < cols * -545088407; x++) {
		for (int z = 1; z < rows * -1632112425; z++)
		    smoothed[x][z] = (byte) ((lightMap[x - 1][z] >> 2)
					     + (lightMap[x + 1][z] >> 3)
					     + (lightMap[x][z - 1] >> 2)
					     + (lightMap[x][z + 1] >> 3)
					     + (lightMap[x][z] >> 1));
	    }
	    // Every SpriteBuffer from tileCache gets a buffer sized for entryCount before any
	    // writeColor call reaches it.
	    AbstractTask[] nodes
		= new AbstractTask[CacheUtil.countNodes(tileCache)];
	    CacheUtil.collectNodes(tileCache, nodes);
	    for (int n = 0; n < nodes.length; n++)
		((SpriteBuffer) nodes[n]).allocateBuffer(entryCount);
	    // Bytes per vertex record: five floats (x, height, z, x, z) make 20, the extra float adds
	    // 4 and three normal floats add 12, so 36 with both.
	    int stride = 20;
	    if (tileExtra != null)
		stride += 4;
	    if ((drawFlags & 0x7) != 0)
		stride += 12;
	    // Both buffers are sized for entryCount, the upper bound reached when no vertex is shared.
	    NativeHeapBuffer vertexBytes
		= context.bufferPool.a(entryCount * 4, false);
	    NativeHeapBuffer instBytes
		= context.bufferPool.a(entryCount * stride, false);
	    // indexStream wraps instBytes and receives positions and normals; instStream wraps
	    // vertexBytes and receives colours, and the later lockRegion calls pair them the same way.
	    Stream indexStream = new Stream(instBytes);
	    Stream instStream = new Stream(vertexBytes);
	    // Maps each vertex index to the sprite that will own its end marker; entries stay null for
	    // vertices whose colour is -1.
	    SpriteBuffer[] sprites = new SpriteBuffer[entryCount];
	    // Hash table for vertex sharing, sized from a quarter of entryCount and held to at least 1
	    // for tiny inputs.
	    int tableSize = Settings.nextPowerOfTwo((byte) 73, entryCount / 4);
	    if (tableSize < 1)
		tableSize = 1;
	    CacheBase faceTable
		= CacheUtil.createTable(new Registry3(79), tableSize);
	    // Reused per tile to list its distinct sprites; maxTileEntries bounds how many a tile can
	    // have.
	    SpriteBuffer[] visibleBatches = new SpriteBuffer[maxTileEntries];
	    for (int tileX = 0; tileX < cols * -545088407; tileX++) {
		for (int tileZ = 0; tileZ < rows * -1632112425; tileZ++) {
		    // Tiles never given data by submitBatch are skipped.
		    if (tileTexIds[tileX][tileZ] != null) {
			SpriteBuffer[] tileSprites = tileBatches[tileX][tileZ];
			int[] vertX = tileVertX[tileX][tileZ];
			int[] vertZ = tileVertY[tileX][tileZ];
			int[] altColors = tileAltIds[tileX][tileZ];
			int[] colors = tileTexIds[tileX][tileZ];
			int[] heightOffsets = (tileAux != null
					       ? tileAux[tileX][tileZ] : null);
			int[] extras = (tileExtra != null
					? tileExtra[tileX][tileZ] : null);
			// Without alternate colours each corner uses its main colour, so the alternate-colour
			// branch below never runs.
			if (altColors == null)
			    altColors = colors;
			// Normals and smoothed light at the four tile corners: suffix 00 is (x, z), 01 is (x,
			// z+1), 11 is (x+1, z+1) and 10 is (x+1, z).
			float nx00 = normalX[tileX][tileZ];
			float ny00 = normalY[tileX][tileZ];
			float nz00 = normalZ[tileX][tileZ];
			float nx01 = normalX[tileX][tileZ + 1];
			float ny01 = normalY[tileX][tileZ + 1];
			float nz01 = normalZ[tileX][tileZ + 1];
			float nx11 = normalX[tileX + 1][tileZ + 1];
			float ny11 = normalY[tileX + 1][tileZ + 1];
			float nz11 = normalZ[tileX + 1][tileZ + 1];
			float nx10 = normalX[tileX + 1][tileZ];
			float ny10 = normalY[tileX + 1][tileZ];
			float nz10 = normalZ[tileX + 1][tileZ];
			int light00 = smoothed[tileX][tileZ] & 0xff;
			int light01 = smoothed[tileX][tileZ + 1] & 0xff;
			int light11 = smoothed[tileX + 1][tileZ + 1] & 0xff;
			int light10 = smoothed[tileX + 1][tileZ] & 0xff;
			// Collects the tile's distinct sprites by identity in first-seen order; each corner's
			// colour is later written into every one of them.
			int batchCount = 0;
			for (int v = 0; v < colors.length; v++) {
			    SpriteBuffer sprite = tileSprites[v];
			    int b;
			    for (b = 0; b < batchCount; b++) {
				if (visibleBatches[b] == sprite)
				    break;
			    }
			    if (b >= batchCount)
				visibleBatches[batchCount++] = sprite;
			}
			// A fresh index list per tile, one short per corner, stored row-major.
			short[] indices
			    = (tileIndices[(tileZ * (cols * -545088407)
					    + tileX)]
			       = new short[colors.length]);
			for (int v = 0; v < colors.length; v++) {
			    // World position is the tile origin (tile index shifted left by the tile shift
			    // expression) plus the corner's local offset.
			    int worldX = (tileX << tileShift * 929631511) + vertX[v];
			    int baseZ = tileZ << tileShift * 929631511;
			    int worldZ = vertZ[v] + baseZ;
			    int cellX = worldX >> cellShift;
			    int cellZ = worldZ >> cellShift;
			    int color = colors[v];
			    int altColor = altColors[v];
			    int heightOffset
				= (heightOffsets != null ? heightOffsets[v] : 0);
			    // The key packs alternate colour, colour and cell coordinates, so corners merge
			    // only when all four agree.
			    long key
				= ((long) altColor << 48 | (long) color << 32
				   | cellX << 16 | cellZ);
			    int localX = vertX[v];
			    int localZ = vertZ[v];
			    // Light is 74 minus the smoothed level, so a brighter light map value lowers the
			    // lightness factor.
			    int baseLight = 74;
			    int rgb = 0;
			    float shade = 1.0F;
			    float vnx;
			    float vny;
			    float vnz;
			    int light;
			    // A corner lying exactly on a tile corner takes that corner's normal and light;
			    // any other point blends the four.
			    if (localX == 0 && localZ == 0) {
				vnx = nx00;
				vny = ny00;
				vnz = nz00;
				light = baseLight - light00;
			    } else if (localX == 0
				       && localZ == tileSize * 1072495561) {
				vnx = nx01;
				vny = ny01;
				vnz = nz01;
				light = baseLight - light01;
			    } else if (localX == tileSize * 1072495561
				       && localZ == tileSize * 1072495561) {
				vnx = nx11;
				vny = ny11;
				vnz = nz11;
				light = baseLight - light11;
			    } else if (localX == tileSize * 1072495561 && localZ == 0) {
				vnx = nx10;
				vny = ny10;
				vnz = nz10;
				light = baseLight - light10;
			    } else {
				// Bilinear blend: interpolate along x on the z and z+1 edges, then along z; a
				// point at half the tile size on both axes gets the average of the four normals.
				float fx = (float) localX / (tileSize * 1072495561);
				float fz = (float) localZ / (tileSize * 1072495561);
				float nxA = nx00 + (nx10 - nx00) * fx;
				float nyA
				    = ny00 + (ny10 - ny00) * fx;
				float nzA
				    = nz00 + (nz10 - nz00) * fx;
				float nxB
				    = nx01 + (nx11 - nx01) * fx;
				float nyB
				    = ny01 + (ny11 - ny01) * fx;
				float nzB
				    = nz01 + (nz11 - nz01) * fx;
				vnx = nxA + (nxB - nxA) * fz;
				vny = nyA + (nyB - nyA) * fz;
				vnz = nzA + (nzB - nzA) * fz;
				// Light blends the same way in integer maths, dividing by the tile step through
				// the shift; for example light00 = 0, light10 = 40 and localX at half the step
				// give lightA = 20.
				int lightA
				    = (light00
				       + (((light10 - light00) * localX)
					  >> tileShift * 929631511));
				int lightB
				    = (light01
				       + (((light11 - light01) * localX)
					  >> tileShift * 929631511));
				int lightMix
				    = (lightA
				       + (((lightB - lightA) * localZ)
					  >> tileShift * 929631511));
				light = baseLight - lightMix;
			    }
			    // Colour -1 keeps rgb 0 and shade 1.
			    if (color != -1) {
				// The low 7 bits of the colour are scaled by light/128 and clamped to 2..126, then
				// replace those bits in the palette index: colour 0x1234 with light 64 gives 52 *
				// 64 >> 7 = 26 and index 0x1200 | 26.
				int lightness = (color & 0x7f) * light >> 7;
				if (lightness < 2)
				    lightness = 2;
				else if (lightness > 126)
				    lightness = 126;
				rgb = Brightness.palette[color & 0xff80 | lightness];
				// Without normal bits, shade is ambient plus the dot product with the light
				// direction, times sun intensity when facing the light and back-light intensity
				// otherwise.
				if ((drawFlags & 0x7) == 0) {
				    float dot
					= (context.lightDirection[0] * vnx
					   + context.lightDirection[1] * vny
					   + context.lightDirection[2] * vnz);
				    shade = (context.ambientIntensity
					     + dot * (dot > 0.0F ? context.sunIntensity
						      : context.backLightIntensity));
				}
			    }
			    // Only vertices on the tileSpan grid are looked up for sharing. cellShift is two
			    // less than the shift used for tile origins, so tileSpan is a quarter of the tile
			    // step. Every off-grid vertex always gets a fresh index.
			    AbstractTask slot = null;
			    // tileSpan is a power of two, so the mask tests that both coordinates lie on its
			    // grid.
			    if ((worldX & tileSpan - 1) == 0
				&& (worldZ & tileSpan - 1) == 0)
				slot = CacheUtil.findNode(faceTable, key);
			    int index;
			    // New vertex: write its stream data, give it the next index and record it in
			    // faceTable for later corners with the same key.
			    if (slot == null) {
				int vertexRgb;
				// A differing alternate colour gets its own lit palette colour and, without normal
				// bits, is shaded per channel and clamped to 0..255; otherwise the vertex colour
				// is the unshaded rgb of the main colour.
				if (altColor != color) {
				    int altLightness
					= ((altColor & 0x7f) * light >> 7);
				    if (altLightness < 2)
					altLightness = 2;
				    else if (altLightness > 126)
					altLightness = 126;
				    vertexRgb = Brightness.palette[altColor & 0xff80 | altLightness];
				    if ((drawFlags & 0x7) == 0) {
					float dot
					    = (context.lightDirection[0] * vnx
					       + (context.lightDirection[1] * vny)
					       + context.lightDirection[2] * vnz);
					float altShade
					    = context.ambientIntensity + (dot
									  * ((dot > 0.0F
									      ? (context.sunIntensity)
									      : (context.backLightIntensity))));
					int red = vertexRgb >> 16 & 0xff;
					int green = vertexRgb >> 8 & 0xff;
					int blue = vertexRgb & 0xff;
					int scaledRed = (int) (red * altShade);
					if (scaledRed < 0)
					    scaledRed = 0;
					else if (scaledRed > 255)
					    scaledRed = 255;
					int scaledGreen = (int) (green * altShade);
					if (scaledGreen < 0)
					    scaledGreen = 0;
					else if (scaledGreen > 255)
					    scaledGreen = 255;
					int scaledBlue = (int) (blue * altShade);
					if (scaledBlue < 0)
					    scaledBlue = 0;
					else if (scaledBlue > 255)
					    scaledBlue = 255;
					vertexRgb
					    = (scaledRed << 16 | scaledGreen << 8 | scaledBlue);
				    }
				} else
				    vertexRgb = rgb;
				// Both branches write the same floats in the same order, differing only in the
				// Stream writer chosen by the static Stream.d; this order must match the stride
				// and the vertex declaration.
				if (Stream.d) {
				    indexStream.a((float) worldX);
				    indexStream.a((float) (getDepth(worldX, worldZ, (byte) 108)
						      + heightOffset));
				    indexStream.a((float) worldZ);
				    indexStream.a((float) worldX);
				    indexStream.a((float) worldZ);
				    if (tileExtra != null)
					indexStream.a(extras != null
						      ? extras[v] - 1
						      : 0.0F);
				    if ((drawFlags & 0x7) != 0) {
					indexStream.a(vnx);
					indexStream.a(vny);
					indexStream.a(vnz);
				    }
				} else {
				    indexStream.b((float) worldX);
				    indexStream.b((float) (getDepth(worldX, worldZ, (byte) 110)
						      + heightOffset));
				    indexStream.b((float) worldZ);
				    indexStream.b((float) worldX);
				    indexStream.b((float) worldZ);
				    if (tileExtra != null)
					indexStream.b(extras != null
						      ? extras[v] - 1
						      : 0.0F);
				    if ((drawFlags & 0x7) != 0) {
					indexStream.b(vnx);
					indexStream.b(vny);
					indexStream.b(vnz);
				    }
				}
				// The colour is written with alpha forced to 0xff through one of two writer calls
				// picked by context.colorFormat.
				if (context.colorFormat == 0)
				    instStream.c(0xff000000 | vertexRgb);
				else
				    instStream.a(0xff000000 | vertexRgb);
				// Indices are kept in shorts and read back with & 0xffff, so they round-trip only
				// for indices up to 65535.
				index = vertexCount++;
				indices[v] = (short) index;
				if (color != -1)
				    sprites[index] = tileSprites[v];
				// The index is wrapped in a Cursor2 entity and its handle stored under key; the
				// else branch reads it back through the score field of the slot info.
				CacheUtil.insertNode(
					      faceTable,
					      (AbstractTask) (((Cursor2)
						EntityInitializer2.initEntity(new Cursor2
									     (-20),
									     indices[v])).handle),
					      key);
			    } else {
				// Shared vertex: reuse the stored index, and keep whichever sprite has the smaller
				// key product, using the same multiplier as the batch sort.
				indices[v] = ((SlotInfo) ((EntityHolder)
						((ReferenceHolder) slot).ref).slotInfo).score;
				index = indices[v] & 0xffff;
				if (color != -1
				    && (tileSprites[v].key * -3439273888600307751L
					< (sprites[index].key
					   * -3439273888600307751L)))
				    sprites[index] = tileSprites[v];
			    }
			    // Every distinct sprite of the tile receives this corner's colour, light and shade
			    // at its vertex index, whether the vertex is shared or new.
			    for (int b = 0; b < batchCount; b++)
				visibleBatches[b].writeColor(index, rgb,
							     light, shade);
			    drawnCount++;
			}
		    }
		}
	    }
	    // Each vertex's owning sprite writes an end marker for it; vertices whose sprites entry
	    // stayed null are skipped.
	    for (int n = 0; n < vertexCount; n++) {
		SpriteBuffer sprite = sprites[n];
		if (sprite != null)
		    sprite.writeEndMarker(n);
	    }
	    // Second pass over every tile's triangles: each corner's sprite marks the triangle in its
	    // pixel bits. The lowest-key sprite among the three also writes end markers for all three
	    // corners and marks the triangle itself.
	    for (int tileX = 0; tileX < cols * -545088407; tileX++) {
		for (int tileZ = 0; tileZ < rows * -1632112425; tileZ++) {
		    short[] indices
			= (tileIndices[(tileZ * (cols * -545088407)
					+ tileX)]);
		    if (indices != null) {
			int triangle = 0;
			for (int n = 0; n < indices.length;) {
			    int indexA = indices[n++] & 0xffff;
			    int indexB = indices[n++] & 0xffff;
			    int indexC = indices[n++] & 0xffff;
			    SpriteBuffer spriteA = sprites[indexA];
			    SpriteBuffer spriteB = sprites[indexB];
			    SpriteBuffer spriteC = sprites[indexC];
			    SpriteBuffer best = null;
			    if (spriteA != null) {
				spriteA.setPixelBit(tileX, tileZ, triangle);
				best = spriteA;
			    }
			    if (spriteB != null) {
				spriteB.setPixelBit(tileX, tileZ, triangle);
				if (best == null
				    || (spriteB.key * -3439273888600307751L
					< best.key * -3439273888600307751L))
				    best = spriteB;
			    }
			    if (spriteC != null) {
				spriteC.setPixelBit(tileX, tileZ, triangle);
				if (best == null
				    || (spriteC.key * -3439273888600307751L
					< best.key * -3439273888600307751L))
				    best = spriteC;
			    }
			    if (best != null) {
				if (spriteA != null)
				    best.writeEndMarker(indexA);
				if (spriteB != null)
				    best.writeEndMarker(indexB);
				if (spriteC != null)
				    best.writeEndMarker(indexC);
				best.setPixelBit(tileX, tileZ, triangle);
			    }
			    triangle++;
			}
		    }
		}
	    }
	    // Finish both streams before locking their bytes into vertex streams sized by vertexCount
	    // rather than entryCount.
	    indexStream.a();
	    instStream.a();
	    indexBuffer = context.createVertexStream(false);
	    indexBuffer.lockRegion(vertexCount * 4, 4, vertexBytes);
	    instanceBuffer = context.createVertexStream(false);
	    instanceBuffer.lockRegion(vertexCount * stride, stride, instBytes);
	    // Category.FIRST and FIFTH are always listed, FOURTH only with tileExtra and SECOND only
	    // with normal bits, following the order the floats were written; the separate THIRD
	    // element describes the second stream.
	    if ((drawFlags & 0x7) != 0) {
		if (tileExtra != null)
		    vertexFormat = context.createVertexDeclaration((new Element
						     [] { (new Element
							   (new Category[]
							    { Category.FIRST,
							      Category.FIFTH,
							      Category.FOURTH,
							      Category.SECOND })),
							  new Element(Category.THIRD) }));
		else
		    vertexFormat = context.createVertexDeclaration((new Element
						     [] { (new Element
							   (new Category[] { Category.FIRST,
									     Category.FIFTH,
									     Category.SECOND })),
							  new Element(Category.THIRD) }));
	    } else if (tileExtra != null)
		vertexFormat = context.createVertexDeclaration((new Element
						 [] { (new Element
						       (new Category[]
							{ Category.FIRST,
							  Category.FIFTH,
							  Category.FOURTH })),
						      new Element(Category.THIRD) }));
	    else
		vertexFormat = context.createVertexDeclaration((new Element
						 [] { (new Element
						       (new Category[]
							{ Category.FIRST,
							  Category.FIFTH })),
						      new Element(Category.THIRD) }));
	    // Moves the sprites that have faces to the front of nodes, reusing the array.
	    int used = 0;
	    for (int n = 0; n < nodes.length; n++) {
		SpriteBuffer sprite = (SpriteBuffer) nodes[n];
		if (sprite.faceCount > 0)
		    nodes[used++] = sprite;
	    }
	    // Each kept sprite is committed with the final vertex count, and batches are then sorted
	    // on key times the multiplier, which sets their draw order.
	    batches = new AbstractTask[used];
	    long[] ls = new long[used];
	    for (int n = 0; n < used; n++) {
		SpriteBuffer sprite = (SpriteBuffer) nodes[n];
		ls[n] = sprite.key * -3439273888600307751L;
		batches[n] = sprite;
		sprite.commit(vertexCount);
	    }
	    BatchSorter.sort((byte) 42, batches, ls);
	    // The overlay is built only after the batches exist.
	    if (overlay != null)
		overlay.build();
	} else
	    overlay = null;
	// rasterizeTile reads tileVertX and tileVertY, so these arrays survive when renderFlags has
	// bit 0x2; everything used only for building is released.
	if ((renderFlags & 0x2) == 0) {
	    tileVertY = null;
	    tileVertX = null;
	    tileTexIds = null;
	}
	tileExtra = null;
	tileAltIds = null;
	tileAux = null;
	tileBatches = null;
	lightMap = null;
	tileCache = null;
	normalZ = null;
	normalY = null;
	normalX = null;
    }
    
    /**
     * Captures the flags, allocates per-tile arrays sized width by height (corner arrays one
     * larger), computes the height range and normals, and creates the sprite table and the
     * optional overlay.
     */
    LandscapeRenderer(Context2 context, int renderFlags, int drawFlags,
		      int width, int height, int[][] heightsO,
		      int[][] heightsW, int levels) {
	super(width, height, levels, heightsO);
	loadList = DoublyLinkedList.initList(new Cursor2(-20));
	this.context = context;
	// cellShift and tileSpan set the vertex-sharing grid used in SA.
	cellShift = tileShift * 929631511 - 2;
	tileSpan = 1 << cellShift;
	this.renderFlags = renderFlags;
	this.drawFlags = drawFlags;
	tileAux = new int[width][height][];
	tileBatches = new SpriteBuffer[width][height][];
	tileVertX = new int[width][height][];
	tileVertY = new int[width][height][];
	tileTexIds = new int[width][height][];
	tileAltIds = new int[width][height][];
	// One flat slot per tile, addressed z * column count + x in SA and both draw methods.
	tileIndices = new short[width * height][];
	tileFlags = new byte[width][height];
	lightMap = new byte[width + 1][height + 1];
	normalX = (new float[cols * -545088407 + 1][rows * -1632112425 + 1]);
	normalY = (new float[cols * -545088407 + 1][rows * -1632112425 + 1]);
	normalZ = (new float[cols * -545088407 + 1][rows * -1632112425 + 1]);
	// Scans every corner: it tracks the height range and, for interior corners only, builds a
	// normal from central differences of heightsW.
	for (int z = 0; z <= rows * -1632112425; z++) {
	    for (int x = 0; x <= cols * -545088407; x++) {
		int vertexHeight = heights[x][z];
		if (vertexHeight < minHeight)
		    minHeight = vertexHeight;
		if (vertexHeight > maxHeight)
		    maxHeight = vertexHeight;
		if (x > 0 && z > 0 && x < cols * -545088407
		    && z < rows * -1632112425) {
		    int dx
			= heightsW[x + 1][z] - heightsW[x - 1][z];
		    int dz
			= heightsW[x][z + 1] - heightsW[x][z - 1];
		    // With levels 2, dx 4 and dz 0, 1 / sqrt(16 + 16) ≈ 0.177 gives the normal (0.707,
		    // -0.707, 0); the y component is negative and grows with levels.
		    float f = (float) (1.0 / Math.sqrt((dx * dx
							+ 4 * (levels * levels)
							+ dz * dz)));
		    normalX[x][z] = dx * f;
		    normalY[x][z] = -(levels * 2) * f;
		    normalZ[x][z] = dz * f;
		}
	    }
	}
	minHeight -= 1.0F;
	maxHeight += 1.0F;
	// The sprite table starts with 128 slots; SA reads it and then drops it.
	tileCache = CacheUtil.createTable(new Registry3(79), 128);
	if ((drawFlags & 0x10) != 0)
	    overlay = new ChunkGrid(this.context, this);
    }
    
    /**
     * Draws every visible tile in a rectangle through a flat top-down projection. Tile indices are
     * gathered into context.scratch as shorts while the smallest and largest index are tracked,
     * then the camera controller receives the vertex range and triangle count. Returns early with
     * no entries; with entries but no visible indices it only uploads an empty index array.
     */
    @Override
    final void processRegion
	(int originX, int originZ, int radiusTiles, int cellX, int cellZ,
	 int frustumX0, int frustumZ0, boolean[][] visibleBatches) {
	if (entryCount <= 0)
	    return;
	Renderable2 indexArray = context.getIndexArray(drawnCount);
	int count = 0;
	int minIndex = 32767;
	int maxIndex = -32768;
	ByteBuffer bb = context.scratch;
	bb.clear();
	// visibleBatches is indexed relative to cellX and cellZ; tile advances for every x, visible or
	// not, to stay in step with the row-major layout.
	for (int z = cellZ; z < frustumZ0; z++) {
	    int tile = z * (cols * -545088407) + cellX;
	    for (int x = cellX; x < frustumX0; x++) {
		if (visibleBatches[x - cellX][z - cellZ]) {
		    short[] indices = tileIndices[tile];
		    if (indices != null) {
			for (int n = 0; n < indices.length; n++) {
			    int index = indices[n] & 0xffff;
			    if (index > maxIndex)
				maxIndex = index;
			    if (index < minIndex)
				minIndex = index;
			    putIndex(bb, (short) index);
			    count++;
			}
		    }
		}
		tile++;
	    }
	}
	indexArray.offer(0, bb.position(), context.scratchAddress);
	if (count > 0) {
	    context.beginDraw();
	    CameraController cc = context.cameraController;
	    context.setVertexStream(0, instanceBuffer);
	    context.setVertexStream(1, indexBuffer);
	    context.setVertexDeclaration(vertexFormat);
	    context.setIndexBuffer(indexArray);
	    context.setTransform(Matrix4.IDENTITY);
	    float surfaceWidth = context.currentSurface(-562324539).getWidth();
	    float surfaceHeight = context.currentSurface(-562324539).getHeight();
	    Matrix4 rotation = new Matrix4();
	    Matrix4 projection = new Matrix4();
	    // Top-down orthographic view of the tile range, mapped to the surface
	    rotation.setValues(1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F);
	    // x and z are scaled by radiusTiles / (256 × tile size) with z flipped, and height by 1 /
	    // (maxHeight - minHeight) with a -minHeight offset, so the padded range maps to 0..1; the
	    // last scale and the -1 translate map 0..width and 0..height onto -1..1.
	    projection.setScale(radiusTiles / (256.0F * (tileSize * 1072495561)),
				-radiusTiles / (256.0F * (tileSize * 1072495561)),
				1.0F / (maxHeight - minHeight));
	    projection.translate(originX - cellX * radiusTiles / 256.0F,
				 originZ + frustumZ0 * radiusTiles / 256.0F,
				 -minHeight / (maxHeight - minHeight));
	    projection.scale(2.0F / surfaceWidth, 2.0F / surfaceHeight, 1.0F);
	    projection.translate(-1.0F, -1.0F, 0.0F);
	    context.tempTransform.multiplyFrom(rotation, projection);
	    context.tempMatrix.setFrom(context.tempTransform);
	    context.setProjection(context.tempMatrix);
	    cc.follow(ByteBuffer2.DEFAULT);
	    cc.smoothedCenter.set(0.0F, 0.0F, 0.0F, 0.0F);
	    cc.accelVec.set(0.0F, 0.0F, 0.0F);
	    cc.scratch.set(0.0F, 0.0F, 0.0F, 0.0F);
	    cc.velocityVec.set(0.0F, 0.0F, 0.0F);
	    cc.transform = context.defaultTexture;
	    cc.position.clear();
	    // The vertex range covers minIndex..maxIndex, so 10..40 gives 31 vertices, and count / 3
	    // triangles are drawn from the start of the index array.
	    cc.cycle = minIndex;
	    cc.primaryIndex = maxIndex - minIndex + 1;
	    cc.sampleCount = 0;
	    cc.secondaryIndex = count / 3;
	    cc.setActive(false);
	}
    }
    
    /**
     * Draws the sorted batches for the square window of tiles within radiusTiles of the origin.
     * Visible tile numbers go into indexScratch, each batch copies its triangles for them, and the
     * bytes left in context.scratch become one shared index array that the batches draw from one
     * after another. Fog, water, texture and lighting state is set per batch, and the overlay is
     * drawn last when present.
     */
    @Override
    final void updateCells(int originX, int originZ, int radiusTiles,
			   boolean[][] visibleBatches, boolean flushOnly,
			   int batchFlags) {
	if (batches == null)
	    return;
	// The window side is 2 * radius + 1, so radius 2 gives 5 and area 25.
	int span = radiusTiles + radiusTiles + 1;
	int area = span * span;
	if (indexScratch.length < area)
	    indexScratch = new int[area];
	// gridX and gridZ keep the unclamped corner because visibleBatches is laid out relative to it:
	// originX 1 with radius 3 clamps minX to 0 but reads column 0 - (-2) = 2.
	int minX = originX - radiusTiles;
	int gridX = minX;
	if (minX < 0)
	    minX = 0;
	int minZ = originZ - radiusTiles;
	int gridZ = minZ;
	if (minZ < 0)
	    minZ = 0;
	int maxX = originX + radiusTiles;
	if (maxX > cols * -545088407 - 1)
	    maxX = cols * -545088407 - 1;
	int maxZ = originZ + radiusTiles;
	if (maxZ > rows * -1632112425 - 1)
	    maxZ = rows * -1632112425 - 1;
	indexCount = 0;
	for (int x = minX; x <= maxX; x++) {
	    boolean[] column = visibleBatches[x - gridX];
	    for (int z = minZ; z <= maxZ; z++) {
		if (column[z - gridZ])
		    indexScratch[indexCount++]
			= z * (cols * -545088407) + x;
	    }
	}
	ByteBuffer bb = context.scratch;
	bb.clear();
	for (int n = 0; n < batches.length; n++)
	    ((SpriteBuffer) batches[n]).copyTriangles(indexScratch,
						      indexCount);
	int position = bb.position();
	CameraController cc = context.cameraController;
	if (position != 0) {
	    // position is in bytes, so halving it gives the number of 16-bit indices.
	    Renderable2 indexArray = context.getIndexArray(position / 2);
	    indexArray.offer(0, position, context.scratchAddress);
	    context.beginDraw();
	    context.setVertexStream(0, instanceBuffer);
	    context.setIndexBuffer(indexArray);
	    cc.follow(ByteBuffer2.DEFAULT);
	    // The fog plane starts at view depth fogStart, is moved by the inverse camera transform
	    // and divided by the fog range; the fog colour channels become 0..1 floats.
	    if (context.fogMode > 0) {
		cc.smoothedCenter.set(0.0F, 0.0F, 1.0F, -context.fogStart);
		cc.accelVec.set(((context.fogColour >> 16 & 0xff) / 255.0F),
				((context.fogColour >> 8 & 0xff) / 255.0F),
				((context.fogColour >> 0 & 0xff) / 255.0F));
		context.tempMatrix.copyFrom(context.cameraTransform);
		context.tempMatrix.invert();
		cc.smoothedCenter.transform(context.tempMatrix);
		cc.smoothedCenter.scale(1.0F / (context.fogEnd - context.fogStart));
	    } else {
		cc.smoothedCenter.set(0.0F, 0.0F, 0.0F, 0.0F);
		cc.accelVec.set(0.0F, 0.0F, 0.0F);
	    }
	    // With none of bits 0x37 set, only water, texture and range state is set per batch;
	    // otherwise the light direction and the sun, back and ambient colours are loaded first.
	    if ((drawFlags & 0x37) == 0) {
		int start = 0;
		// start adds up each drawn batch's index count, giving the next batch's offset into the
		// shared index array.
		for (int n = 0; n < batches.length; n++) {
		    SpriteBuffer batch
			= (SpriteBuffer) batches[n];
		    if (batch.drawIndexCount != 0) {
			// Water vectors come from the material's level, extent and rgb fields; without water
			// they are zeroed.
			if (context.waterEnabled) {
			    context.bindMaterial(0, batch.material);
			    cc.scratch.set(0.0F, 1.0F,
					      0.0F,
					      (context.waterBaseLevel
					       + (((Cursor3) (((EntityHolder)
							       batch.material)
							      .data))
						  .level) * -187760017
					       / 255.0F
					       * ((((Counter2) (((EntityHolder)
								 batch.material)
								.data))
						   .extent) * 749881171)));
			    cc.scratch.scale((1.0F
						 / ((((Counter2) (((EntityHolder)
								   batch.material)
								  .data))
						     .extent)
						    * 749881171)));
			    cc.velocityVec.set(((((Config) (((EntityHolder)
							     batch.material)
							    .data))
						.rgb) * 680868485 >> 16
					       & 0xff) / 255.0F,
					      ((((Config) (((EntityHolder)
							     batch.material)
							    .data))
						.rgb) * 680868485 >> 8
					       & 0xff) / 255.0F,
					      ((((Config) (((EntityHolder)
							     batch.material)
							    .data))
						.rgb) * 680868485 >> 0
					       & 0xff) / 255.0F);
			} else {
			    cc.scratch.set(0.0F, 0.0F, 0.0F, 0.0F);
			    cc.velocityVec.set(0.0F, 0.0F, 0.0F);
			}
			// Textured batches look up their material type to decide transparency; untextured
			// batches use the default texture and are drawn opaque.
			boolean transparent = false;
			if (batch.textureId != -1) {
			    cc.transform = context.textureSource.getTexture(batch.textureId);
			    transparent = !BoolUtil.isOpaque
					    (-77,
					     ((MaterialInfo)
					      ((ArrayFrame) (context.textureSource.getNode((byte) 40, batch.textureId))).content).type);
			} else
			    cc.transform = context.defaultTexture;
			context.setVertexStream(1, batch.colorBuffer);
			context.setVertexDeclaration(vertexFormat);
			// Texture coordinates are scaled by 1 / textureScale, which is 128 for textures hidden
			// by bit 0x20.
			cc.position.setScale(1.0F / batch.textureScale,
						  1.0F / batch.textureScale, 1.0F, 1.0F);
			cc.cycle = batch.minVertex;
			cc.primaryIndex = batch.maxVertex - batch.minVertex + 1;
			cc.sampleCount = start;
			cc.secondaryIndex = batch.drawIndexCount / 3;
			cc.setActive(transparent);
			start += batch.drawIndexCount;
		    }
		}
	    } else {
		cc.offsetVec.set(context.lightDirection[0],
				      context.lightDirection[1],
				      context.lightDirection[2]);
		cc.targetVec.set((context.sunIntensity * context.lightRed),
				(context.sunIntensity * context.lightGreen),
				(context.sunIntensity * context.lightBlue));
		cc.forceVec.set((-context.backLightIntensity * context.lightRed),
				      (-context.backLightIntensity * context.lightGreen),
				      (-context.backLightIntensity * context.lightBlue));
		cc.tmpVec.set((context.ambientIntensity * context.lightRed),
				    (context.ambientIntensity * context.lightGreen),
				    (context.ambientIntensity * context.lightBlue));
		int start = 0;
		for (int n = 0; n < batches.length; n++) {
		    SpriteBuffer batch
			= (SpriteBuffer) batches[n];
		    if (batch.drawIndexCount > 0) {
			if (context.waterEnabled) {
			    context.bindMaterial(0, batch.material);
			    float f = 0.15F;
			    cc.scratch.set(0.0F,
					      (1.0F
					       / ((((Counter2) (((EntityHolder)
								 batch.material)
								.data))
						   .extent) * 749881171
						  * f)),
					      0.0F,
					      (256.0F
					       / ((((Counter2) (((EntityHolder)
								 batch.material)
								.data))
						   .extent) * 749881171
						  * f)));
			    cc.velocityVec.set(((((Config) (((EntityHolder)
							     batch.material)
							    .data))
						.rgb) * 680868485 >> 16
					       & 0xff) / 255.0F,
					      ((((Config) (((EntityHolder)
							     batch.material)
							    .data))
						.rgb) * 680868485 >> 8
					       & 0xff) / 255.0F,
					      ((((Config) (((EntityHolder)
							     batch.material)
							    .data))
						.rgb) * 680868485 >> 0
					       & 0xff) / 255.0F);
			} else {
			    cc.scratch.set(0.0F, 0.0F, 0.0F, 0.0F);
			    cc.velocityVec.set(0.0F, 0.0F, 0.0F);
			}
			// Untextured batches keep type 11, which matches none of the special cases and falls
			// through to the final water-or-speed branch.
			byte type = 11;
			if (batch.textureId != -1) {
			    CacheBase textureEntry = context.textureSource.getNode((byte) 40,
										    batch.textureId);
			    type = ((MaterialInfo)
				    ((ArrayFrame) textureEntry).content).type;
			    cc.transform = context.textureSource.getTexture(batch.textureId);
			    cc.applyQuality(textureEntry);
			} else
			    cc.transform = context.defaultTexture;
			context.setVertexStream(1, batch.colorBuffer);
			context.setVertexDeclaration(vertexFormat);
			cc.position.setScale(1.0F / batch.textureScale,
						  1.0F / batch.textureScale, 1.0F, 1.0F);
			cc.cycle = batch.minVertex;
			cc.primaryIndex = batch.maxVertex - batch.minVertex + 1;
			cc.sampleCount = start;
			cc.secondaryIndex = batch.drawIndexCount / 3;
			byte drawType = type;
			// Types 9, 8, 2 and 4 use the water shader only when not in low detail and drawFlags
			// has 0x8. The shader takes the projection, a texture matrix from textureScale and the
			// material's texture size, the camera position from viewMatrix elements 12 to 14, the
			// draw range, and the water and fog vectors.
			if (drawType == 9 || drawType == 8 || drawType == 2
			    || drawType == 4) {
			    if (!context.lowDetail && (drawFlags & 0x8) != 0) {
				CacheBase shader = context.waterShader;
				((ByteBuffer2) ((TransformHolder) shader).transform)
				    .copyFrom(context.projectionMatrix);
				((ByteBuffer2) ((TextureMatrixHolder) shader).textureMatrix)
				    .setScale((1.0F
					       / (batch.textureScale
						  * ((((Counter2) ((EntityHolder)
								    batch.material).data)
						      .textureSize) * -726063105))),
					      (1.0F
					       / (batch.textureScale
						  * ((((Counter2) ((EntityHolder)
								    batch.material).data)
						      .textureSize) * -726063105))),
					      1.0F, 1.0F);
				((Vector2) ((WaveHolder) shader).wave)
				    .set(context.viewMatrix.values[12],
					 context.viewMatrix.values[13],
					 context.viewMatrix.values[14]);
				CacheBase textureEntry = context.textureSource.getNode((byte) 40,
											batch.textureId);
				((Config) ((DefinitionHolder) shader).definition).flags
				    = ((((Settings3) ((ArrayFrame) textureEntry).content)
					.color)
				       * -1225171727);
				((IntFrame) ((DefinitionHolder) shader).definition).frameValue
				    = batch.minVertex * 804911777;
				((Counter2) ((DefinitionHolder) shader).definition).count
				    = ((batch.maxVertex - batch.minVertex + 1)
				       * 1843907605);
				((Tally) ((DefinitionHolder) shader).definition).total
				    = start * -851595707;
				((Tally) ((DefinitionHolder) shader).definition).sourceValue
				    = batch.drawIndexCount / 3 * 77635127;
				((Matrix) ((Snapshot) shader).extraParams).copyFrom(cc.scratch);
				((Vector2) ((EntityHolder) shader).offset)
				    .copyFrom(cc.velocityVec);
				((Matrix) ((ParamsHolder) shader).params).copyFrom(cc.smoothedCenter);
				((Vector2) ((TintHolder) shader).tint)
				    .copyFrom(cc.accelVec);
				ShaderUniforms.setupUniforms(shader);
			    } else
				cc.setSpeed(0);
			} else if (drawType == 6) {
			    // Type 6 sets transparency from BoolUtil.isOpaque on the material type.
			    cc.setActive(!BoolUtil.isOpaque(-77, type));
			} else if (drawType == 7) {
			    // Type 7 takes the camera position and the cube map; type 1 takes only the camera
			    // position.
			    cc.target.set(context.viewMatrix.values[12],
						  context.viewMatrix.values[13],
						  context.viewMatrix.values[14]);
			    cc.tempPosition.clear();
			    cc.environmentMap = context.getCubeMap();
			    cc.setIndex(0);
			} else if (drawType == 1) {
			    cc.target.set(context.viewMatrix.values[12],
						  context.viewMatrix.values[13],
						  context.viewMatrix.values[14]);
			    cc.setStep(0);
			} else if (context.waterEnabled)
			    cc.update();
			else
			    cc.setSpeed(0);
			start += batch.drawIndexCount;
		    }
		}
	    }
	}
	// The overlay is drawn after the batches with both shared streams bound again, using a cleared
	// matrix with element 13 set to -1.
	if (overlay != null) {
	    context.setVertexStream(0, instanceBuffer);
	    context.setVertexStream(1, indexBuffer);
	    context.setVertexDeclaration(vertexFormat);
	    ByteBuffer2 modelMatrix = context.tempMatrix;
	    modelMatrix.clear();
	    modelMatrix.values[13] = -1.0F;
	    cc.follow(modelMatrix);
	    overlay.render(cc, originX, originZ, radiusTiles, visibleBatches,
			   flushOnly);
	}
    }
    
    /**
     * Fills one tile's triangles into a raster: local corner offsets are shifted by rasterShift
     * into the static scratch arrays, then read three at a time, so the corner count must be a
     * multiple of three. drawTriangle receives the three y values before the three x values.
     */
    private final void rasterizeTile(SoftwareRaster raster, int tileX,
				     int tileZ) {
	int[] vertX = tileVertX[tileX][tileZ];
	int[] vertZ = tileVertY[tileX][tileZ];
	int length = vertX.length;
	if (scratchX.length < length) {
	    scratchX = new int[length];
	    scratchY = new int[length];
	}
	for (int n = 0; n < length; n++) {
	    scratchX[n] = vertX[n] >> context.rasterShift;
	    scratchY[n] = vertZ[n] >> context.rasterShift;
	}
	for (int n = 0; n < length;) {
	    int x0 = scratchX[n];
	    int y0 = scratchY[n++];
	    int x1 = scratchX[n];
	    int y1 = scratchY[n++];
	    int x2 = scratchX[n];
	    int y2 = scratchY[n++];
	    // Only front-facing triangles are filled
	    int cross = ((x0 - x1) * (y1 - y2)
			 - (y1 - y0) * (x2 - x1));
	    // Corners (0,0), (1,0), (0,1) give (-1)(-1) - 0·(-1) = 1, so that triangle is filled;
	    // reversed winding gives -1 and is skipped.
	    if (cross > 0)
		raster.drawTriangle(y0, y1, y2, x0, x1,
				    x2);
	}
    }
    
    /**
     * Appends one 16-bit index at the buffer's position, advancing it by two bytes, and returns
     * the same buffer.
     */
    static ByteBuffer putIndex(ByteBuffer bb, short value)
    {
	return bb.putShort(value);
    }

    /**
     * Uses the same world-to-tile mapping as NA, but hands the sink to overlay.draw; does nothing
     * without an overlay or sink.
     */
    @Override
    final void UA(Cell sink, int x, int y,
			       int z, int size, boolean flag) {
	if (overlay == null || sink == null)
	    return;
	int tileX = x - (y * context.projectionShearX >> 8) >> context.rasterShift;
	int tileZ = z - (y * context.projectionShearZ >> 8) >> context.rasterShift;
	overlay.draw((Sink) sink, tileX, tileZ);
    }
    
    /**
     * Appends a LightmapBuilder for this renderer, with the given material and values, to
     * loadList; nothing here reads the list.
     */
    @Override
    final void setBuffers(CacheBase material, int[] values) {
	DoublyLinkedList.addLast(loadList, new LightmapBuilder(context, this,
							       material, values));
    }
    
    /**
     * Expands indexed triangles into flat corner arrays, three per face in A, B, C order, and
     * passes them to submitBatch. Per-vertex fields (x, z, height offset, extra) come through
     * faceA/B/C, and per-face fields (colour, alternate colour, texture, scale) are copied to all
     * three corners; faceA[0] = 2 puts vertexX[2] at outX[0].
     */
    @Override
    final void submitFaces(int tileX, int tileZ,
			int[] vertexX, int[] heightOffsets, int[] vertexZ,
			int[] extras, int[] faceA, int[] faceB,
			int[] faceC, int[] faceColors, int[] faceAltColors,
			int[] faceTextures, int[] faceTextureScales, CacheBase material,
			boolean flag) {
	int faceCount = faceColors.length;
	int[] outX = new int[faceCount * 3];
	int[] outZ = new int[faceCount * 3];
	int[] outColors = new int[faceCount * 3];
	int[] outAltColors = new int[faceCount * 3];
	int[] outTextures = new int[faceCount * 3];
	int[] outScales = new int[faceCount * 3];
	// Optional arrays stay null when their input is null, so submitBatch can skip them.
	int[] outHeightOffsets = (heightOffsets != null) ? new int[faceCount * 3] : null;
	int[] outExtras = (extras != null) ? new int[faceCount * 3] : null;
	int out = 0;
	for (int face = 0; face < faceCount; face++) {
	    int vertexA = faceA[face];
	    int vertexB = faceB[face];
	    int vertexC = faceC[face];
	    outX[out] = vertexX[vertexA];
	    outZ[out] = vertexZ[vertexA];
	    outColors[out] = faceColors[face];
	    outTextures[out] = faceTextures[face];
	    outScales[out] = faceTextureScales[face];
	    // A missing alternate colour defaults to the face colour.
	    outAltColors[out]
		= (faceAltColors != null) ? faceAltColors[face] : faceColors[face];
	    if (heightOffsets != null)
		outHeightOffsets[out] = heightOffsets[vertexA];
	    if (extras != null)
		outExtras[out] = extras[vertexA];
	    out++;
	    outX[out] = vertexX[vertexB];
	    outZ[out] = vertexZ[vertexB];
	    outColors[out] = faceColors[face];
	    outTextures[out] = faceTextures[face];
	    outScales[out] = faceTextureScales[face];
	    outAltColors[out]
		= (faceAltColors != null) ? faceAltColors[face] : faceColors[face];
	    if (heightOffsets != null)
		outHeightOffsets[out] = heightOffsets[vertexB];
	    if (extras != null)
		outExtras[out] = extras[vertexB];
	    out++;
	    outX[out] = vertexX[vertexC];
	    outZ[out] = vertexZ[vertexC];
	    outColors[out] = faceColors[face];
	    outTextures[out] = faceTextures[face];
	    outScales[out] = faceTextureScales[face];
	    outAltColors[out]
		= (faceAltColors != null) ? faceAltColors[face] : faceColors[face];
	    if (heightOffsets != null)
		outHeightOffsets[out] = heightOffsets[vertexC];
	    if (extras != null)
		outExtras[out] = extras[vertexC];
	    out++;
	}
	submitBatch(tileX, tileZ, outX, outHeightOffsets,
		    outZ, outExtras, outColors,
		    outAltColors, outTextures, outScales, material,
		    flag);
    }
    
    /**
     * Raises a corner's light level to at least level, comparing as unsigned so that stored values
     * 128..255 count as high; a lower level leaves the corner unchanged.
     */
    @Override
    final void LA(int tileX, int tileZ, int level) {
	if ((lightMap[tileX][tileZ] & 0xff) < level)
	    lightMap[tileX][tileZ] = (byte) level;
    }
    
    /**
     * Stores a tile's flat corner arrays and picks a SpriteBuffer for each corner by material and
     * texture, creating new ones and caching them in tileCache. Must run before SA, which consumes
     * these arrays. A later call for the same tile replaces its arrays, while entryCount still
     * grows by the new corner count.
     */
    @Override
    final void submitBatch(int tileX, int tileZ, int[] vertexX, int[] heightOffsets,
			   int[] vertexZ, int[] extras, int[] colors,
			   int[] altColors, int[] textures, int[] textureScales,
			   CacheBase material, boolean flag) {
	Manager definitions = context.textureSource;
	// The extra and height-offset tables are created on the first call that supplies them; tiles
	// submitted earlier keep null entries.
	if (extras != null && tileExtra == null)
	    tileExtra = new int[cols * -545088407][rows * -1632112425][];
	if (heightOffsets != null && tileAux == null)
	    tileAux = new int[cols * -545088407][rows * -1632112425][];
	tileVertX[tileX][tileZ] = vertexX;
	tileVertY[tileX][tileZ] = vertexZ;
	tileTexIds[tileX][tileZ] = colors;
	tileAltIds[tileX][tileZ] = altColors;
	if (tileExtra != null)
	    tileExtra[tileX][tileZ] = extras;
	if (tileAux != null)
	    tileAux[tileX][tileZ] = heightOffsets;
	SpriteBuffer[] sprites = new SpriteBuffer[colors.length];
	tileBatches[tileX][tileZ] = sprites;
	for (int n = 0; n < colors.length; n++) {
	    int textureId = textures[n];
	    int textureScale = textureScales[n];
	    // With bit 0x20 set, textures whose definition has hideTexture are drawn untextured with
	    // scale 128.
	    if ((drawFlags & 0x20) != 0
		&& textureId != -1
		&& ((ModelDefinition)
		    ((ArrayFrame) (definitions.getNode((byte) 40, textureId))).payload).hideTexture) {
		textureScale = 128;
		textureId = -1;
	    }
	    // The key packs the material's level, extent and rgb with the texture scale and id;
	    // different sprites can share a key, so each candidate is checked below.
	    long key = ((long) (((Cursor3) (((EntityHolder) material).data)).level
				* -187760017) << 48
			| (long) (((Counter2) (((EntityHolder) material).data)).extent
				  * 749881171) << 42
			| (long) (((Config) (((EntityHolder) material).data)).rgb
				  * 680868485) << 28
			| textureScale << 14 | textureId);
	    AbstractTask node = CacheUtil.findNode(tileCache, key);
	    SpriteBuffer sprite;
	    // Walks candidates until one matches texture id, scale and material through
	    // MaterialMatcher; if none does, a new sprite is created and inserted under the key.
	    while (node != null) {
		sprite = (SpriteBuffer) node;
		if (sprite.textureId == textureId && sprite.textureScale == textureScale
		    && MaterialMatcher.matches(material, sprite.material, (byte) 107))
		    break;
		node = CacheUtil.removeNextNode(tileCache);
	    }
	    if (node == null) {
		sprites[n] = new SpriteBuffer(this, textureId, textureScale,
					      material);
		CacheUtil.insertNode(tileCache, sprites[n],
				     key);
	    } else
		sprites[n] = (SpriteBuffer) node;
	}
	// Marks the tile for software rasterizing by w.
	if (flag)
	    tileFlags[tileX][tileZ] |= 0x1;
	// maxTileEntries sizes SA's per-tile sprite scratch, and entryCount sizes its buffers.
	if (colors.length > maxTileEntries)
	    maxTileEntries = colors.length;
	entryCount += colors.length;
    }
}
