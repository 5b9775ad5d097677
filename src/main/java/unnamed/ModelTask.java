/*
 * Builds a Result from six int layers on first request, taking one layer from the context's
 * texture source for each of the six ids the task holds. getContent copies zoom, startX, startY,
 * level, endX and endY into the static sharedIndices, fetches each layer at one common size, and
 * caches the Result. Later calls return the cached Result directly.
 */
package unnamed;

final class ModelTask extends ViewBase2 {

    Context context;
    int zoom;
    Result cachedResult;
    int startX;
    int startY;
    int level;
    int endX;
    int endY;

    static int[] sharedIndices = new int[6];
    static int[][] cachedLayers = new int[6][];

    /**
     * Parameter x becomes startX and y becomes endX, and the argument order matches the six slots
     * that getContent reads.
     */
    ModelTask(Context context, int zoomLevel, int x, int startY, int level, int y, int endY) {
        this.context = context;
        this.startY = startY;
        this.level = level;
        this.endX = y;
        this.endY = endY;
        zoom = zoomLevel;
        startX = x;
    }

    @Override
    final Result getContent() {
        if (cachedResult == null) {
            Manager manager = context.textureSource;
            sharedIndices[0] = zoom;
            sharedIndices[1] = startX;
            sharedIndices[2] = startY;
            sharedIndices[3] = level;
            sharedIndices[4] = endX;
            sharedIndices[5] = endY;
            boolean wasScaled = false;
            int textureSize = 0;
            for (int i = 0; i < 6; ++i) {
                // If any id has no value, null is returned and nothing is cached, so a later call
                // tries again.
                if (!manager.hasValue(sharedIndices[i], -4413)) {
                    return null;
                }

                CacheBase found_Counter_Info = manager.getNode((byte) 40, sharedIndices[i]);
                // The layer size is the largest over all six: 128 if any entry is not large, and
                // 64 only when all are large. Example: five large entries and one not large give
                // 128.
                int textureSizeTemp = ((Info) ((Entity) found_Counter_Info).data).large ?
                        64 : 128;
                if (textureSizeTemp > textureSize) {
                    textureSize = textureSizeTemp;
                }

                // wasScaled becomes true when at least one entry's counter value is positive.
                if (((Counter) ((ArrayFrame) found_Counter_Info).counter).value > 0) {
                    wasScaled = true;
                }
            }

            for (int i = 0; i < 6; ++i) {
                // Every layer is fetched at the common size. sharedIndices and cachedLayers are
                // static arrays shared by all tasks, and each build overwrites them.
                cachedLayers[i] = manager.getInts(textureSize, textureSize, 1.0F, sharedIndices[i], false, false);
            }

            cachedResult = new Result(context, TextureFormat.rgb,
                    BlendState.unsignedByte, textureSize, wasScaled, cachedLayers);
        }
        return cachedResult;
    }

}
