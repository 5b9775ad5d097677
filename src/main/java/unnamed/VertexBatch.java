/*
 * Bridges a height grid to native drawing code. The constructor passes the grid to the native
 * initializer G. setBuffers appends each light's entries to entryList and sends derived values to
 * native A. updateCells later sends one intensity per listed entry to t, then copies marked cells
 * through the world's renderer. submitBatch and submitFaces pass geometry and material values to
 * native ya, with submitFaces first expanding indexed triangles. finalize releases the native side
 * only when nativeid is non-zero.
 */
package unnamed;

final class VertexBatch extends Unit implements Drawable
{
    /**
     * Source of the renderer used by processRegion and updateCells.
     */
    private World world;
    /**
     * Entries appended by setBuffers in call order; updateCells sizes and fills its intensity
     * array from this list.
     */
    private CacheBase entryList = ListOps.newList(new Entity(-35));
    long nativeid;

    @Override
    public final native void ma(boolean release);

    @Override
    final native Cell w(int x, int y, Cell cell);

    @Override
    final native void SA();

    private final native void G(World world, Viewer viewer, int cols, int rows, int[][] heights, int[][] iArr2, int scale, int i4, int i5);

    @Override
    final native void NA(Cell cell, int i, int i2, int i3, int i4, boolean z);

    private final native void A(int entryHash, int x, int height, int z, int radius, int colour, int[] values);

    @Override
    final native void LA(int i, int i2, int i3);

    private final native void t(float[] intensities);

    private final native void ya(int x, int y, int[] iArr, int[] iArr2, int[] iArr3, int[] iArr4, int[] iArr5, int[] iArr6, int[] iArr7, int[] iArr8, int rgb, int extent, int level, boolean z);

    @Override
    final native void UA(Cell cell, int i, int i2, int i3, int i4, boolean z);

    VertexBatch(World world, Viewer viewer, int cols, int rows, int[][] heights, int[][] iArr2, int scale, int i4, int i5) {
        super(cols, rows, scale, heights);
        this.world = world;
        G(this.world, viewer, cols, rows, this.heights, iArr2, scale, i4, i5);
    }

    @Override
    protected final void finalize() {
        if (this.nativeid != 0) {
            NativeHandles.release(this, (byte) 106);
        }
    }

    @Override
    final void setBuffers(CacheBase light, int[] values) {
        // The append comes first, so the list order matches the order in which native A receives
        // the entries.
        ListOps.append(this.entryList, (AbstractTask) (light == null ? null : ((EntityHolder) light).entries));
        A((light == null ? null : ((EntityHolder) light).entries).hashCode(), Outline.compute(light, (byte) 75), ZRange.depthOf((byte) -107, light), DepthSampler.sample((byte) -114, light), AlphaSampler.sample(true, light), LightSampler.sample(1896571093, light), values);
    }

    /**
     * Accepts every cell regardless of its arguments.
     */
    @Override
    final boolean acceptsCell(Cell cell, int i, int i2, int i3, int i4, boolean z) {
        return true;
    }

    @Override
    final void submitBatch(int x, int y, int[] iArr, int[] iArr2, int[] iArr3, int[] iArr4, int[] iArr5, int[] iArr6, int[] iArr7, int[] iArr8, CacheBase material, boolean z) {
        // The material's colour, extent and level are read from its data and scaled by fixed
        // multipliers before being passed on.
        ya(x, y, iArr, iArr2, iArr3, iArr4, iArr5, iArr6, iArr7, iArr8, 680868485 * ((Config) ((EntityHolder) material).data).rgb, 749881171 * ((Counter2) ((EntityHolder) material).data).extent, -187760017 * ((Cursor3) ((EntityHolder) material).data).level, z);
    }

    // Expands indexed triangles (faceA..faceC hold the vertex indices) into per-corner arrays.
    @Override
    final void submitFaces(int x, int y, int[] iArr, int[] iArr1, int[] iArr2, int[] iArr3, int[] faceA, int[] faceB, int[] faceC, int[] iArr7, int[] iArr8, int[] iArr9, int[] iArr10, CacheBase material, boolean z) {
        // anySet records whether any face has a value other than -1 in iArr7. The expanded arrays are
        // submitted only then, or when iArr8 is given; otherwise the work is dropped.
        boolean anySet = false;
        if (iArr7 != null) {
            for (int faceValue : iArr7) {
                if (faceValue != -1) {
                    anySet = true;
                }
            }
        }
        // The face count comes from iArr7, and every output array holds three corners per face.
        int faceCount = iArr7.length;
        int[] iArr12 = new int[(3 * faceCount)];
        int[] iArr13 = new int[(3 * faceCount)];
        int[] iArr14 = new int[(3 * faceCount)];
        int[] iArr15 = new int[(3 * faceCount)];
        int[] iArr16 = new int[(3 * faceCount)];
        // The optional inputs iArr8, iArr1 and iArr3 get expanded copies only when present, so a
        // null input stays null in the call to ya.
        int[] iArr17 = iArr8 != null ? new int[(3 * faceCount)] : null;
        int[] iArr18 = iArr1 != null ? new int[(3 * faceCount)] : null;
        int[] iArr19 = iArr3 != null ? new int[(3 * faceCount)] : null;
        int slot = 0;
        // Face f fills slots 3f, 3f+1 and 3f+2 with corners A, B and C. Vertex-indexed arrays
        // (iArr, iArr2, iArr1, iArr3) are read at each corner's vertex, while face-indexed arrays
        // (iArr7, iArr8, iArr9, iArr10) repeat the face's value three times. For face 0 with
        // vertices 5, 2 and 7, iArr12 gets iArr[5], iArr[2] and iArr[7].
        for (int face = 0; face < faceCount; face++) {
            int vertexA = faceA[face];
            int vertexB = faceB[face];
            int vertexC = faceC[face];
            iArr12[slot] = iArr[vertexA];
            iArr13[slot] = iArr2[vertexA];
            iArr14[slot] = iArr7[face];
            iArr15[slot] = iArr9[face];
            iArr16[slot] = iArr10[face];
            if (iArr8 != null) {
                iArr17[slot] = iArr8[face];
            }
            if (iArr1 != null) {
                iArr18[slot] = iArr1[vertexA];
            }
            if (iArr3 != null) {
                iArr19[slot] = iArr3[vertexA];
            }
            slot++;
            iArr12[slot] = iArr[vertexB];
            iArr13[slot] = iArr2[vertexB];
            iArr14[slot] = iArr7[face];
            iArr15[slot] = iArr9[face];
            iArr16[slot] = iArr10[face];
            if (iArr8 != null) {
                iArr17[slot] = iArr8[face];
            }
            if (iArr1 != null) {
                iArr18[slot] = iArr1[vertexB];
            }
            if (iArr3 != null) {
                iArr19[slot] = iArr3[vertexB];
            }
            slot++;
            iArr12[slot] = iArr[vertexC];
            iArr13[slot] = iArr2[vertexC];
            iArr14[slot] = iArr7[face];
            iArr15[slot] = iArr9[face];
            iArr16[slot] = iArr10[face];
            if (iArr8 != null) {
                iArr17[slot] = iArr8[face];
            }
            if (iArr1 != null) {
                iArr18[slot] = iArr1[vertexC];
            }
            if (iArr3 != null) {
                iArr19[slot] = iArr3[vertexC];
            }
            slot++;
        }
        if (anySet || iArr17 != null) {
            int rgb = 680868485 * ((Config) ((EntityHolder) material).data).rgb;
            int extent = 749881171 * ((Counter2) ((EntityHolder) material).data).extent;
            int level = -187760017 * ((Cursor3) ((EntityHolder) material).data).level;
            // The arguments keep the input order iArr, iArr1, iArr2, iArr3, iArr7, iArr8, iArr9,
            // iArr10, each replaced by its expanded form.
            ya(x, y, iArr12, iArr18, iArr13, iArr19, iArr14, iArr17, iArr15, iArr16, rgb, extent, level, z);
        }
    }

    @Override
    final void processRegion(int x, int y, int width, int height, int dx, int dy, int mode, boolean[][] masks) {
        // Delegates the masked copy to the world's renderer, with this batch as the source.
        this.world.getRenderer().copyMasked(this, x, y, width, height, dx, dy, mode, masks);
    }

    @Override
    final void updateCells(int x, int y, int radius, boolean[][] masks, boolean z, int i4) {
        int nextIndex = 0;
        // One intensity per list node, in list order. The walk stops at the first node with a null
        // value, which leaves any later entries at 0.
        float[] intensities = new float[ListOps.size(this.entryList)];
        MathUtil node = (MathUtil) ListOps.first(this.entryList);
        for (CacheBase light = node == null ? null : node.value; light != null; light = node == null ? null : node.value) {
            int index = nextIndex;
            nextIndex++;
            intensities[index] = Zoom.measure(true, light);
            node = (MathUtil) ListOps.next(this.entryList);
        }
        // The intensities go to native code before any cells are copied.
        t(intensities);
        // Scans a 2*radius square of masks whose origin is cell (x - radius, y - radius), skipping marked
        // cells outside the grid. For example, x = 1 and radius = 2 cover columns -1 to 2, and -1 is
        // dropped. masks must be at least 2*radius in both dimensions.
        for (int dx = 0; dx < radius + radius; dx++) {
            for (int dy = 0; dy < radius + radius; dy++) {
                if (masks[dx][dy]) {
                    int cellX = (x - radius) + dx;
                    int cellY = (y - radius) + dy;
                    // The bounds are the grid size, read through the scaled cols and rows.
                    if (cellX >= 0 && cellX < -545088407 * this.cols && cellY >= 0 && cellY < -1632112425 * this.rows) {
                        this.world.getRenderer().copyRegion(this, cellX, cellY);
                    }
                }
            }
        }
    }
}
