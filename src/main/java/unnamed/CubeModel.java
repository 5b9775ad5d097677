/*
 * Lazily builds and caches a cube texture set from six texture ids through the device's texture
 * source. getState returns null until every face reports a value. It then picks one size for all
 * faces, fetches each face as an int pixel array and hands the six arrays to the device. Later
 * calls return the cached result without touching the source again.
 */
package unnamed;

final class CubeModel extends PassBase {
    private int baseX;
    private int baseY;
    private int sizeZ;
    private int sizeX;
    private int sizeW;
    private int sizeY;
    private Context2 device;
    private Mesh model;
    private static int[][] faceTables = new int[6][];
    /**
     * Static scratch arrays shared by all instances and overwritten on each build; face order
     * follows the constructor arguments after device.
     */
    private static int[] faceIndices = new int[6];

    @Override
    final Mesh getState() {
        if (this.model == null) {
            Manager manager = this.device.textureSource;
            faceIndices[0] = this.baseX;
            faceIndices[1] = this.baseY;
            faceIndices[2] = this.sizeY;
            faceIndices[3] = this.sizeX;
            faceIndices[4] = this.sizeW;
            faceIndices[5] = this.sizeZ;
            boolean hasCount = false;
            int size = 0;

            // All six faces must be loaded; the cube uses the largest face size
            for (int face = 0; face < 6; ++face) {
                if (!manager.hasValue(faceIndices[face], -4413)) {
                    return null;
                }

                CacheBase node = manager.getNode((byte) 40, faceIndices[face]);
                // A face flagged large counts as 64 and any other face as 128, so a single
                // non-large face makes the whole cube 128.
                int faceSize = ((Info) ((Entity) node).data).large ? 64 : 128;
                if (faceSize > size) {
                    size = faceSize;
                }

                // If any face's counter is positive, the whole set is created with the flag on.
                if (((Counter) ((ArrayFrame) node).counter).value > 0) {
                    hasCount = true;
                }
            }

            for (int face = 0; face < 6; ++face) {
                faceTables[face] = manager.getInts(size, size, 1.0F, faceIndices[face], false, false);
            }

            this.model = this.device.createTextureSet(size, hasCount, faceTables);
        }

        return this.model;
    }

    CubeModel(Context2 device, int baseX, int baseY, int sizeY, int sizeX, int sizeW, int sizeZ) {
        this.device = device;
        this.sizeY = sizeY;
        this.sizeX = sizeX;
        this.sizeW = sizeW;
        this.sizeZ = sizeZ;
        this.baseX = baseX;
        this.baseY = baseY;
    }
}
