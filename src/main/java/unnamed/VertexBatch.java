package unnamed;

final class VertexBatch extends Unit implements Drawable
{
    private World world;
    private CacheBase entryList = ListOps.newList(new Entity(-35));
    long nativeid;

    @Override
    public final native void ma(boolean z);

    @Override
    final native Cell w(int i, int i2, Cell cell);

    @Override
    final native void SA();

    private final native void G(World world2, Viewer viewer, int i, int i2, int[][] iArr, int[][] iArr2, int i3, int i4, int i5);

    @Override
    final native void NA(Cell cell, int i, int i2, int i3, int i4, boolean z);

    private final native void A(int i, int i2, int i3, int i4, int i5, int i6, int[] iArr);

    @Override
    final native void LA(int i, int i2, int i3);

    private final native void t(float[] fArr);

    private final native void ya(int i, int i2, int[] iArr, int[] iArr2, int[] iArr3, int[] iArr4, int[] iArr5, int[] iArr6, int[] iArr7, int[] iArr8, int i3, int i4, int i5, boolean z);

    @Override
    final native void UA(Cell cell, int i, int i2, int i3, int i4, boolean z);

    VertexBatch(World world2, Viewer viewer, int i, int i2, int[][] iArr, int[][] iArr2, int i3, int i4, int i5) {
        super(i, i2, i3, iArr);
        this.world = world2;
        G(this.world, viewer, i, i2, this.heights, iArr2, i3, i4, i5);
    }

    @Override
    protected final void finalize() {
        // Releases only when a native handle is recorded; 0 means there is none.
        if (this.nativeid != 0) {
            NativeHandles.release(this, (byte) 106);
        }
    }

    @Override
    final void setBuffers(CacheBase cacheBase, int[] iArr) {
        // Entries are appended in call order, and updateCells builds its per-entry float array in
        // that same order.
        ListOps.append(this.entryList, (AbstractTask) (cacheBase == null ? null : ((EntityHolder) cacheBase).entries));
        A((cacheBase == null ? null : ((EntityHolder) cacheBase).entries).hashCode(), Outline.compute(cacheBase, (byte) 75), ZRange.depthOf((byte) -107, cacheBase), DepthSampler.sample((byte) -114, cacheBase), AlphaSampler.sample(true, cacheBase), LightSampler.sample(1896571093, cacheBase), iArr);
    }

    @Override
    final boolean acceptsCell(Cell cell, int i, int i2, int i3, int i4, boolean z) {
        // Accepts every cell; this batch does no per-cell filtering.
        return true;
    }

    @Override
    final void submitBatch(int i, int i2, int[] iArr, int[] iArr2, int[] iArr3, int[] iArr4, int[] iArr5, int[] iArr6, int[] iArr7, int[] iArr8, CacheBase cacheBase, boolean z) {
        ya(i, i2, iArr, iArr2, iArr3, iArr4, iArr5, iArr6, iArr7, iArr8, 680868485 * ((Config) ((EntityHolder) cacheBase).data).rgb, 749881171 * ((Counter2) ((EntityHolder) cacheBase).data).extent, -187760017 * ((Cursor3) ((EntityHolder) cacheBase).data).level, z);
    }

    // Expands indexed triangles (iArr4..iArr6 hold the vertex indices) into per-corner arrays.
    @Override
    final void submitFaces(int i, int i2, int[] iArr, int[] iArr1, int[] iArr2, int[] iArr3, int[] iArr4, int[] iArr5, int[] iArr6, int[] iArr7, int[] iArr8, int[] iArr9, int[] iArr10, CacheBase cacheBase, boolean z) {
        // z2 records whether any face has a value other than -1 in iArr7. The expanded arrays are
        // submitted only then, or when iArr8 is given; otherwise the work is dropped.
        boolean z2 = false;
        if (iArr7 != null) {
            for (int i3 : iArr7) {
                if (i3 != -1) {
                    z2 = true;
                }
            }
        }
        int length = iArr7.length;
        // Each face has three corners, so face f fills slots 3f, 3f+1 and 3f+2. Per-vertex arrays
        // (iArr, iArr1, iArr2, iArr3) are read through the corner's vertex index, and per-face
        // arrays (iArr7 to iArr10) are repeated on all three corners. For example, face 2 with
        // indices 5, 7 and 9 fills slots 6, 7 and 8 from vertices 5, 7 and 9.
        int[] iArr12 = new int[(3 * length)];
        int[] iArr13 = new int[(3 * length)];
        int[] iArr14 = new int[(3 * length)];
        int[] iArr15 = new int[(3 * length)];
        int[] iArr16 = new int[(3 * length)];
        // Optional outputs stay null when their source is null and reach ya as null.
        int[] iArr17 = iArr8 != null ? new int[(3 * length)] : null;
        int[] iArr18 = iArr1 != null ? new int[(3 * length)] : null;
        int[] iArr19 = iArr3 != null ? new int[(3 * length)] : null;
        int i4 = 0;
        for (int i5 = 0; i5 < length; i5++) {
            int i6 = iArr4[i5];
            int i7 = iArr5[i5];
            int i8 = iArr6[i5];
            iArr12[i4] = iArr[i6];
            iArr13[i4] = iArr2[i6];
            iArr14[i4] = iArr7[i5];
            iArr15[i4] = iArr9[i5];
            iArr16[i4] = iArr10[i5];
            if (iArr8 != null) {
                iArr17[i4] = iArr8[i5];
            }
            if (iArr1 != null) {
                iArr18[i4] = iArr1[i6];
            }
            if (iArr3 != null) {
                iArr19[i4] = iArr3[i6];
            }
            i4++;
            iArr12[i4] = iArr[i7];
            iArr13[i4] = iArr2[i7];
            iArr14[i4] = iArr7[i5];
            iArr15[i4] = iArr9[i5];
            iArr16[i4] = iArr10[i5];
            if (iArr8 != null) {
                iArr17[i4] = iArr8[i5];
            }
            if (iArr1 != null) {
                iArr18[i4] = iArr1[i7];
            }
            if (iArr3 != null) {
                iArr19[i4] = iArr3[i7];
            }
            i4++;
            iArr12[i4] = iArr[i8];
            iArr13[i4] = iArr2[i8];
            iArr14[i4] = iArr7[i5];
            iArr15[i4] = iArr9[i5];
            iArr16[i4] = iArr10[i5];
            if (iArr8 != null) {
                iArr17[i4] = iArr8[i5];
            }
            if (iArr1 != null) {
                iArr18[i4] = iArr1[i8];
            }
            if (iArr3 != null) {
                iArr19[i4] = iArr3[i8];
            }
            i4++;
        }
        if (z2 || iArr17 != null) {
            int i9 = 680868485 * ((Config) ((EntityHolder) cacheBase).data).rgb;
            int i10 = 749881171 * ((Counter2) ((EntityHolder) cacheBase).data).extent;
            int i11 = -187760017 * ((Cursor3) ((EntityHolder) cacheBase).data).level;
            // Arguments follow the source order iArr, iArr1, iArr2, iArr3, iArr7, iArr8, iArr9,
            // iArr10, the same positions submitBatch uses.
            ya(i, i2, iArr12, iArr18, iArr13, iArr19, iArr14, iArr17, iArr15, iArr16, i9, i10, i11, z);
        }
    }

    @Override
    final void processRegion(int i, int i2, int i3, int i4, int i5, int i6, int i7, boolean[][] zArr) {
        this.world.getRenderer().copyMasked(this, i, i2, i3, i4, i5, i6, i7, zArr);
    }

    @Override
    final void updateCells(int i, int i2, int i3, boolean[][] zArr, boolean z, int i4) {
        int i5 = 0;
        // Holds one value per entry, filled in the order setBuffers appended them.
        float[] fArr = new float[ListOps.size(this.entryList)];
        MathUtil mathUtil = (MathUtil) ListOps.first(this.entryList);
        for (CacheBase cacheBase = mathUtil == null ? null : mathUtil.value; cacheBase != null; cacheBase = mathUtil == null ? null : mathUtil.value) {
            int i6 = i5;
            i5++;
            fArr[i6] = Zoom.measure(true, cacheBase);
            mathUtil = (MathUtil) ListOps.next(this.entryList);
        }
        t(fArr);
        // Scans a 2*i3 square of zArr whose origin is cell (i - i3, i2 - i3), skipping marked
        // cells outside the grid. For example, i = 1 and i3 = 2 cover columns -1 to 2, and -1 is
        // dropped. zArr must be at least 2*i3 in both dimensions.
        for (int i7 = 0; i7 < i3 + i3; i7++) {
            for (int i8 = 0; i8 < i3 + i3; i8++) {
                if (zArr[i7][i8]) {
                    int i9 = (i - i3) + i7;
                    int i10 = (i2 - i3) + i8;
                    if (i9 >= 0 && i9 < -545088407 * this.cols && i10 >= 0 && i10 < -1632112425 * this.rows) {
                        this.world.getRenderer().copyRegion(this, i9, i10);
                    }
                }
            }
        }
    }
}
