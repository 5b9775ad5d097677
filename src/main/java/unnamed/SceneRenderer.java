/*
 * Loads a tile map into flat per-tile arrays and 64x64-tile buckets, shades its colours, and draws
 * the tiles, their objects, sprite markers and polygon shapes onto a Canvas. initSceneFromArchive
 * or initSceneFromCache stores the source tables and fills sceneList. setPlayerNode then picks the
 * entry whose name selects the landscape data in decodeMapFile and whose content gives the
 * empty-tile colour in drawTiles. allocateTileArrays must run after baseX, baseY, sizeX, sizeY and
 * baseLocation are set, and before computeShades fills shadeTable and decodeMapFile fills the tile
 * arrays, smooths colours through shadeTiles and queues markers on rootNode via placeEntities.
 * setViewport fixes the visible tile rectangle and its screen edges, which the drawing methods
 * turn into pixel positions with a linear mapping; all state is static and shared by every caller.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds no instance state; every field and method is static, so the class acts as one shared
 * renderer whose fields must be set in the order the methods below expect.
 */
final class SceneRenderer {

    /**
     * Archive holding the scene list group, whose key is looked up under names[0], and the
     * landscape file group under names[1] that decodeMapFile streams.
     */
    static CacheBase mapArchive;
    /**
     * Table looked up by index in computeTileColor; its content also gives the entry count that
     * sizes shadeTable and bounds computeShades, and the index of the default background colour
     * used by drawTiles.
     */
    private static CacheBase baseLocation;
    /**
     * Tile type definitions; shadeTiles looks up a tile byte b at index b - 1 and sums four values
     * from its content.
     */
    private static CacheBase tileSet;
    /**
     * Object definitions looked up by object id when drawing walls and sprites and when placing
     * markers.
     */
    static CacheBase itemDefinitions;
    /**
     * Stored by both init methods alongside the other sources.
     */
    static CacheBase clickTarget;

    /**
     * Sprite entries indexed by the sprite id an object definition carries; drawObjects loads them
     * through SpriteLoader.
     */
    static CacheBase spriteSource;
    /**
     * Passed to VariantLookup.resolve in placeEntities so a named definition can be swapped for a
     * variant whose sprite id is used instead.
     */
    static CacheBase objectSource;

    /**
     * Two names decoded once at class load; names[0] picks the scene list group and names[1] the
     * landscape file group in mapArchive.
     */
    private static final String[] names;

    static {
        String string0 = "";
        String string1 = "";
        // Each literal is reversed, passed through stringToChars and then XOR-decoded by
        // decodeString.
        names = new String[]{decodeString(stringToChars(new StringBuilder(string0).reverse().toString())),
                decodeString(stringToChars(new StringBuilder(string1).reverse().toString()))};
        // Keyed table of scene entries, filled by the init methods and searched by id and by hit
        // test.
        sceneList = CacheTables.createTable(new TableType(-122), 16);
        // One-element arrays let drawTiles hand a single Integer object and its type byte to
        // methods that take arrays without allocating per tile; they are overwritten on every such
        // tile.
        singleByteBuffer = new byte[1];
        intBuffer = new int[1];
        // List of sprite markers appended by placeEntities and applyObjectPositions and walked
        // backwards by renderEach.
        rootNode = DoublyLinkedList.initList(new Entity(-35));
    }

    private static CacheBase sceneList;
    /**
     * Per level (three of them), per 64x64-tile block, a lazily created list of SpriteHeader
     * records for the upper layers of tiles; blocks are indexed relative to baseX >> 6 and baseY
     * >> 6.
     */
    private static ArrayList[][][] tileBuckets;
    /**
     * Base colour index per tile, row-major with index x + y * sizeX; set by decodeTile, smoothed
     * by the last shadeTiles pass and then dropped.
     */
    private static byte[] tileColorsHigh;
    /**
     * Low 16 bits of each tile's shaded RGB, paired with the high byte in tileShades; both arrays
     * are created by decodeMapFile, not by allocateTileArrays.
     */
    private static short[] tileColors;
    /**
     * Per-tile shape byte handed to drawTileObject: the low six bits pick a shape, 0 meaning a
     * plain fill, and bits 6-7 a rotation.
     */
    private static byte[] tileOpacity;
    /**
     * Per-tile objects: null for none, an Integer for one object id whose type byte sits in
     * tileDataFlags, or an IntBytePair holding ids and type bytes for several.
     */
    private static Object[] tileObjects;
    /**
     * Type byte for tiles holding a single Integer object: the low six bits give the object type,
     * bits 6-7 its orientation.
     */
    private static byte[] tileDataFlags;
    /**
     * Colours by overlay id plus one; slot 0 is never written by computeShades and stays 0, so a
     * zero overlay byte indexes a zero colour.
     */
    private static int[] shadeTable;
    /**
     * Overlay id per tile, 0 for none, used as an index into shadeTable.
     */
    private static byte[] tileSubtype;

    /**
     * High byte (bits 16-23) of each tile's shaded RGB.
     */
    private static byte[] tileShades;
    /**
     * Passed through to TilePainter.paint for shaped overlays.
     */
    static byte[][][] tileOverlay;
    static CacheBase rootNode;

    /**
     * Packed object positions and matching sprite ids consumed by applyObjectPositions.
     */
    static CacheBase sceneEntries;
    /**
     * Scene entry chosen by setPlayerNode; decodeMapFile and drawTiles dereference it, so it must
     * be non-null before either runs.
     */
    static CacheBase playerNode;
    private static int[] intBuffer;
    private static byte[] singleByteBuffer;
    /**
     * Passed through to TilePainter.paint.
     */
    static int shadeLevel;

    /**
     * Random offsets fixed at class load: (int) (random * 17) - 8 lies in -8..8, and the Y one in
     * -5..5.
     */
    static int jitterX = (int) (Math.random() * 17.0) - 8;
    static int jitterY = (int) (Math.random() * 11.0) - 5;
    static float cameraScale;
    /**
     * Tile origin of the loaded area; world tile coordinates minus these give array indices.
     */
    static int baseY;
    static int baseX;
    static float cameraAngle;
    /**
     * Screen Y of the view's top edge, where tile row viewTop lands.
     */
    static int viewScaleY;
    /**
     * Screen Y of the view's bottom edge; screen Y grows downward while tile Y grows upward, so
     * rows are laid out from here upward.
     */
    static int viewOffsetY;
    /**
     * Screen X of the view's left edge, where tile column viewLeft lands.
     */
    static int viewOffsetX;
    /**
     * Screen X of the view's right edge, where tile column viewRight lands.
     */
    static int viewScaleX;
    /**
     * Visible tile rectangle relative to baseX and baseY, as set by setViewport; right minus left
     * and top minus bottom must be nonzero because the scale computations divide by them.
     */
    static int viewTop;
    static int viewRight;
    static int viewBottom;
    static int viewLeft;
    /**
     * Width and height in tiles of the loaded area and of every per-tile array.
     */
    static int sizeX;
    static int sizeY;

    /**
     * Computes 16.16 fixed-point pixels per tile for each axis and draws from the view's origin;
     * for a 512-pixel-wide view over 128 tiles, (512 << 16) / 128 = 262144, four pixels per tile.
     * The Y factor uses viewOffsetY - viewScaleY so it is positive when the bottom edge lies below
     * the top edge.
     */
    static void drawTilesRoot(Canvas canvas) {
        int int0 = viewRight - viewLeft;
        int int1 = viewTop - viewBottom;
        int int2 = (viewScaleX - viewOffsetX << 16) / int0;
        int int3 = (viewOffsetY - viewScaleY << 16) / int1;

        drawTiles(canvas, int2, int3, 0, 0);
    }

    /**
     * Returns the node of the sceneList entry stored under the given id, or null when no entry has
     * that id.
     */
    static final CacheBase findNodeById(int name) {
        HeadNode entry = (HeadNode) CacheTables.findEntry(sceneList, (long) name);
        if (entry == null) {
            return null;
        } else {
            return entry.node;
        }
    }

    /**
     * Performs the same lookup as findNodeById.
     */
    static final CacheBase getMapNode(int name) {
        HeadNode entry = (HeadNode) CacheTables.findEntry(sceneList, (long) name);
        if (entry == null) {
            return null;
        } else {
            return entry.node;
        }
    }

    /**
     * Returns ArrayList.add's result, which is true whenever add returns normally.
     */
    static boolean addEntry(ArrayList bucket, Object nodeObj) {
        return bucket.add(nodeObj);
    }

    /**
     * Used by decodeTile to append a SpriteHeader to its block list; the result is ignored there.
     */
    static boolean addOverflowEntry(ArrayList bucket, Object spriteHeader) {
        return bucket.add(spriteHeader);
    }

    /**
     * Uses the same 16.16 scale as drawTilesRoot, positions every marker in rootNode on screen and
     * returns rootNode so the caller can draw the positioned markers.
     */
    static final CacheBase renderScene(Canvas canvas) {
        int localScaleX = viewRight - viewLeft;
        int localScaleY = viewTop - viewBottom;

        int scaleX = (viewScaleX - viewOffsetX << 16) / localScaleX;
        int scaleY = (viewOffsetY - viewScaleY << 16) / localScaleY;

        return renderEach(canvas, scaleX, scaleY, 0, 0);
    }

    /**
     * Maps the marker's tile position to screen pixels in 16.16 fixed point, X running right from
     * viewOffsetX and Y running up from viewOffsetY. With scaleX = 4 << 16, an offset of 0 and a
     * marker 10 tiles right of viewLeft, the screen X is viewOffsetX + 40. The fields are read and
     * written through the same constant factors the rest of this class uses for them.
     */
    private static final void placeSprite(Canvas canvas, CacheBase node, int scaleX, int scaleY,
                                           int animationOffsetX, int animationOffsetY) {
        ((Stats) ((Cursor2) node).value).screenX = (viewOffsetX +
                (animationOffsetX + scaleX * (((Config) ((Cursor2) node).value).x * 962348279 - viewLeft) >> 16)) *
                297401815;
        ((Stats) ((Cursor2) node).value).screenY = (viewOffsetY -
                (animationOffsetY + scaleY * (((Counter2) ((Cursor2) node).value).y * 181115487 - viewBottom) >> 16)) *
                784413001;
    }

    /**
     * Walks rootNode from its last node towards its first through the list's cursor, so markers
     * are visited in reverse insertion order; the canvas is only forwarded.
     */
    private static final CacheBase renderEach(Canvas canvas,
                                               int scaleX, int scaleY, int offsetX, int offsetY) {
        // An empty list yields a null entry and the loop body never runs.
        ListEntry entry = (ListEntry) DoublyLinkedList.takeLastNode(rootNode);
        for (CacheBase node = entry == null ? null : entry.node; node != null;
             entry = (ListEntry) DoublyLinkedList.previousFromCursor(rootNode), node = entry == null ? null : entry.node) {
            placeSprite(canvas, node, scaleX, scaleY, offsetX, offsetY);
        }

        return rootNode;
    }

    /**
     * Returns an opaque ARGB colour for baseLocation entry x, or 0 when the entry is missing or
     * uncoloured. A non-negative texture value wins, then a non-mirrored manager object, then the
     * plain colour value, where -1 means no colour.
     */
    private static final int computeTileColor(Manager manager, int x, int y, int shade) {
        CacheBase tile = NodePool.lookup(baseLocation, -106, x);
        if (tile == null) {
            return 0;
        } else {
            int color;
            // A negative object index means the entry has no object.
            int objectIndex = ((Stats) ((Cursor2) tile).value).screenY * 1622057897;
            // An object whose definition is flagged mirrored is dropped, so the tile falls back to
            // its colour fields.
            if (objectIndex >= 0 && ((ModelDefinition) ((Entity) manager.getNode((byte) 40, objectIndex)).payload).mirrored) {
                objectIndex = -1;
            }

            if (((Cursor3) ((Cursor2) tile).value).texture * 288826667 >= 0) {
                int texIndex = ((Cursor3) ((Cursor2) tile).value).texture * 288826667;
                // In the packed colour, the low seven bits are lightness, shifted by shade and
                // clamped to 0..127; lightness 100 with shade 40 gives 140, clamped to 127. Bits
                // 10-15 are re-masked after y is added, and bits 7-9 are kept unchanged.
                int lightness = texIndex & 127;
                int colorLevel = shade + lightness;
                colorLevel = colorLevel < 0 ? 0 : (colorLevel > 127 ? 127 : colorLevel);
                int hsl = (texIndex + y & 64512) + (texIndex & 896) + colorLevel;
                // The repacked value is adjusted, mapped to a palette index cut to 16 bits and
                // looked up in Brightness.palette; the alpha byte is then forced to 0xff.
                int rgb = Brightness.palette[Lookup.map(
                        ColorShade.adjust(96, hsl, -117), 94) & '\uffff'];
                int alpha = 0xff000000;
                color = rgb | alpha;
            } else if (objectIndex >= 0) {
                // The object's own hsl value is used as is, without the shade or y adjustment
                // applied in the other two branches.
                int hsl = ((SlotInfo) ((Cursor2) manager.getNode((byte) 40, objectIndex)).value).hsl;
                int paletteIndex = Lookup.map(
                        ColorShade.adjust(96, hsl, -123), 78) & '\uffff';
                int rgb = Brightness.palette[paletteIndex];
                color = 0xff000000 | rgb;
            } else if (((Heading) ((Cursor2) tile).value).color * 160641731 == -1) {
                color = 0;
            } else {
                int texIndex = ((Heading) ((Cursor2) tile).value).color * 160641731;
                int lightness = texIndex & 127;
                int colorLevel = shade + lightness;
                colorLevel = colorLevel < 0 ? 0 : (colorLevel > 127 ? 127 : colorLevel);
                int hsl = (texIndex + y & 64512) + (texIndex & 896) + colorLevel;
                int rgb = Brightness.palette[Lookup.map(
                        ColorShade.adjust(96, hsl, -106), -114) & '\uffff'];
                int argb = 0xff000000 | rgb;
                color = argb;
            }

            return color;
        }

    }

    /**
     * Returns the first enabled sceneList node whose hit test accepts the point, in the table's
     * iteration order, or null; the coordinates are passed to HitTest as y then x.
     */
    static final CacheBase findPickedNode(int x, int y) {

        HeadNode entry = (HeadNode) CacheTables.iterFirst(sceneList);

        for (CacheBase node = entry == null ? null : entry.node; node != null;
             entry = (HeadNode) CacheTables.pollFirst(sceneList), node = entry == null ? null : entry.node) {
            if (((Flags) ((Registry3) node).entry).enabled) {
                if (HitTest.contains(node, true, y, x)) {
                    return node;
                }
            }
        }

        return null;
    }

    /**
     * Allocates the flat sizeX * sizeY arrays and the block grid; a partial block is dropped, so
     * sizeX 100 gives 100 >> 6 = 1 block column. shadeTable gets one extra slot so overlay ids
     * start at 1. Needs sizeX, sizeY and baseLocation already set.
     */
    static final void allocateTileArrays() {
        tileColorsHigh = new byte[sizeX * sizeY];
        tileSubtype = new byte[sizeX * sizeY];
        tileOpacity = new byte[sizeX * sizeY];
        tileObjects = new Object[sizeX * sizeY];
        tileDataFlags = new byte[sizeX * sizeY];
        tileBuckets = new ArrayList[3][sizeX >> 6][sizeY >> 6];
        shadeTable = new int[1 + ((Config) ((EntityHolder) baseLocation).content).x * 1712519341];
    }

    /**
     * Drops every per-tile array, including the two created by decodeMapFile; drawing or decoding
     * afterwards needs allocateTileArrays and a new decode first.
     */
    static final void releaseTileArrays() {
        tileColorsHigh = null;
        tileShades = null;
        tileColors = null;
        tileSubtype = null;
        tileOpacity = null;
        tileObjects = null;
        tileDataFlags = null;
        tileBuckets = (ArrayList[][][]) null;
        shadeTable = null;
    }

    // Averages the tile type colours over an 11x11 neighbourhood and stores the shaded result.
    private static final void shadeTiles(byte[] tileBytes, byte[] shadeHigh, short[] shadeLow,
                                         int dx, int dy) {
        // Runs a separable box filter. The column pass keeps per-row sums of the tile definitions'
        // values inside a sliding column window, adding column col + 5 and removing column col -
        // 5; the row pass then slides the same way over those sums. Tile byte 0 means no tile and
        // adds nothing.
        int[] sumHue = new int[sizeY]; // hsl accumulators
        int[] sumSat = new int[sizeY];
        int[] sumLum = new int[sizeY];
        int[] sumWeight = new int[sizeY];
        int[] samples = new int[sizeY];

        for (int col = -5; col < sizeX; ++col) {
            int aheadCol = col + 5;
            int behindCol = col - 5;

            int hue;
            int saturation;
            int luminance;
            int tileId;
            CacheBase tileNode;
            // In this loop hue serves as the row index and saturation holds the tile byte; both
            // are reset before they are reused as accumulators below.
            for (hue = 0; hue < sizeY; ++hue) {
                if (aheadCol < sizeX) {
                    saturation = tileBytes[aheadCol + hue * sizeX] & 255;
                    if (saturation > 0) {
                        // Tile bytes are one-based, so byte b reads tileSet entry b - 1.
                        tileNode = NodePool.lookup(tileSet, -20, saturation - 1);
                        sumHue[hue] += ((Counter2) ((EntityHolder) tileNode).content).y * 349377243;
                        sumSat[hue] += ((DlaInfo) ((EntityHolder) tileNode).content).fillColor * -1021091467;
                        sumLum[hue] += ((Cursor3) ((EntityHolder) tileNode).content).texture * 917109853;
                        sumWeight[hue] += ((Config) ((EntityHolder) tileNode).content).x * -1021250731;
                        ++samples[hue];
                    }
                }

                if (behindCol >= 0) {
                    saturation = tileBytes[behindCol + hue * sizeX] & 255;
                    if (saturation > 0) {
                        tileNode = NodePool.lookup(tileSet, -103, saturation - 1);
                        sumHue[hue] -= ((Counter2) ((EntityHolder) tileNode).content).y * 349377243;
                        sumSat[hue] -= ((DlaInfo) ((EntityHolder) tileNode).content).fillColor * -1021091467;
                        sumLum[hue] -= ((Cursor3) ((EntityHolder) tileNode).content).texture * 917109853;
                        sumWeight[hue] -= ((Config) ((EntityHolder) tileNode).content).x * -1021250731;
                        --samples[hue];
                    }
                }
            }

            // Output starts only once col is a real column; the negative iterations just prime the
            // window.
            if (col >= 0) {
                hue = 0;
                saturation = 0;
                luminance = 0;
                int weight = 0;
                int count = 0;

                for (int row = -5; row < sizeY; ++row) {
                    int aheadRow = row + 5;
                    if (aheadRow < sizeY) {
                        hue += sumHue[aheadRow];
                        saturation += sumSat[aheadRow];
                        luminance += sumLum[aheadRow];
                        weight += sumWeight[aheadRow];
                        count += samples[aheadRow];
                    }

                    int behindRow = row - 5;
                    if (behindRow >= 0) {
                        hue -= sumHue[behindRow];
                        saturation -= sumSat[behindRow];
                        luminance -= sumLum[behindRow];
                        weight -= sumWeight[behindRow];
                        count -= samples[behindRow];
                    }

                    // Cells whose window holds no samples are skipped and keep whatever the output
                    // arrays held from an earlier pass.
                    if (row >= 0 && count > 0) {
                        tileId = tileBytes[col + row * sizeX] & 255;
                        if (tileId == 0) {
                            shadeHigh[col + row * sizeX] = 0;
                            shadeLow[col + row * sizeX] = 0;
                        } else {
                            // The averages divide by count, which is positive here; a zero weight
                            // gives hsl 0 instead of a division by zero.
                            int hsl = weight == 0 ? 0 : ColorUtil.toHsl(13178, saturation / count, luminance / count, hue * 256 / weight);
                            int lightness = hsl & 127;
                            // Same repacking as in computeTileColor: dx is added before bits 10-15
                            // are masked, and dy shifts the clamped lightness.
                            int level = dy + lightness;
                            level = level < 0 ? 0 : (level > 127 ? 127 : level);
                            int packed = (hsl + dx & 64512) + (hsl & 896) + level;
                            int rgb = Brightness.palette[Lookup.map(ColorShade.adjust(96, packed, 262143), -98) & '\uffff'];
                            // The 24-bit RGB is split, bits 16-23 into shadeHigh and the low 16
                            // bits into shadeLow, so drawTiles and decodeMapFile can rebuild it.
                            shadeHigh[col + row * sizeX] = (byte) (rgb >> 16 & 255);
                            shadeLow[col + row * sizeX] = (short) (rgb & '\uffff');
                        }
                    }
                }
            }
        }

    }

    /**
     * Stores the visible tile range relative to baseX and baseY, so those must be set first, plus
     * the screen edges: offsetX and scaleX are the left and right pixel columns, offsetY and
     * scaleY the bottom and top pixel rows.
     */
    static final void setViewport(int left, int top, int right, int bottom, int offsetX, int scaleY, int scaleX,
                                  int offsetY) {
        viewLeft = left - baseX;
        viewTop = top - baseY;
        viewRight = right - baseX;
        viewBottom = bottom - baseY;
        viewOffsetX = offsetX;
        viewScaleY = scaleY;
        viewScaleX = scaleX;
        viewOffsetY = offsetY;
    }

    /**
     * Stores the seven sources, then rebuilds sceneList from every child of the mapArchive group
     * named by names[0], each stored under the id from its content, and finally fires
     * SceneEvents.notifyLoaded.
     */
    static final void initSceneFromArchive(CacheBase mapArchive, CacheBase baseLocation, CacheBase tileSet,
                                           CacheBase itemDefinitions, CacheBase clickTarget,
                                           CacheBase spriteSource, CacheBase objectSource) {

        SceneRenderer.mapArchive = mapArchive;
        SceneRenderer.baseLocation = baseLocation;
        SceneRenderer.tileSet = tileSet;
        SceneRenderer.itemDefinitions = itemDefinitions;
        SceneRenderer.clickTarget = clickTarget;
        SceneRenderer.spriteSource = spriteSource;
        SceneRenderer.objectSource = objectSource;

        // empty the scene list
        CacheTables.clear(sceneList);

        // The group key is resolved by name and its child ids are then listed; each child is read
        // separately.
        int key = KeyTables.lookup(SceneRenderer.mapArchive, 23252, names[0]);
        int[] header = FileIndex.childIds(key, 27853, SceneRenderer.mapArchive);
        // A missing group leaves sceneList empty, but the load notification still fires.
        if (header != null) {
            for (int i = 0; i < header.length; i++) {
                CacheBase node = EntryReader.read(key, header[i], -20, SceneRenderer.mapArchive);
                CacheTables.addEntry(sceneList, (AbstractTask) (node == null ? null : ((Cursor2) node).value), ((IntFrame) ((EntityHolder) node).content).id * -796765591);
            }
        }

        SceneEvents.notifyLoaded(false, 1, true);
    }

    /**
     * Performs exactly the same steps as initSceneFromArchive.
     */
    static final void initSceneFromCache(CacheBase mapArchive, CacheBase baseLocation, CacheBase tileSet,
                                         CacheBase itemDefinitions, CacheBase clickTarget,
                                         CacheBase spriteSource, CacheBase objectSource) {

        SceneRenderer.mapArchive = mapArchive;
        SceneRenderer.baseLocation = baseLocation;
        SceneRenderer.tileSet = tileSet;
        SceneRenderer.itemDefinitions = itemDefinitions;
        SceneRenderer.clickTarget = clickTarget;
        SceneRenderer.spriteSource = spriteSource;
        SceneRenderer.objectSource = objectSource;

        // empty the scene list
        CacheTables.clear(sceneList);

        int key = KeyTables.lookup(SceneRenderer.mapArchive, 23252, names[0]);
        int[] header = FileIndex.childIds(key, 27853, SceneRenderer.mapArchive);
        if (header != null) {
            for (int i = 0; i < header.length; i++) {
                CacheBase node = EntryReader.read(key, header[i], -20, SceneRenderer.mapArchive);
                CacheTables.addEntry(sceneList, (AbstractTask) (node == null ? null : ((Cursor2) node).value), ((IntFrame) ((EntityHolder) node).content).id * -796765591);
            }
        }

        SceneEvents.notifyLoaded(false, 1, true);

    }

    /**
     * An unknown id sets playerNode to null, which drawTiles and decodeMapFile then dereference.
     */
    static final void setPlayerNode(int playerWorld) {
        HeadNode node = (HeadNode) CacheTables.findEntry(sceneList, (long) playerWorld);

        if (node == null)
            playerNode = null;
        else
            playerNode = node.node;

    }

    /**
     * Draws in three passes: base tile colours and shapes, then objects on base tiles, then, for
     * each of the three upper levels, its surfaces followed by its objects. Each tile's pixel span
     * comes from 16.16 fixed-point edges, so neighbouring tiles share edges without gaps or
     * overlap.
     */
    private static final void drawTiles(Canvas canvas, int scaleX, int scaleY, int offsetX, int offsetY) {
        int localScaleX = viewRight - viewLeft;
        int localScaleY = viewTop - viewBottom;
        // One extra column and row are visited when the map continues past the right or top edge,
        // covering the partly visible tile there.
        if (viewRight < sizeX) {
            ++localScaleX;
        }

        if (viewTop < sizeY) {
            ++localScaleY;
        }

        for (int screenTileX = 0; screenTileX < localScaleX; ++screenTileX) {
            // With scaleX at 4.5 pixels (294912) and screenTileX 3, the left edge is 884736 >> 16
            // = 13 and the right edge 1179648 >> 16 = 18, so the tile is 5 pixels wide and the
            // next tile starts at 18.
            int screenLeftOffsetX = offsetX + scaleX * screenTileX >> 16;
            int screenRightOffsetX = offsetX + scaleX * (screenTileX + 1) >> 16;
            int screenFillX = viewOffsetX + screenLeftOffsetX;
            int screenFillWidth = viewOffsetX + screenRightOffsetX - screenFillX;
            // A tile narrower than one pixel gets width 0 and is skipped.
            if (screenFillWidth > 0) {
                int worldTileX = viewLeft + screenTileX;
                if (worldTileX >= 0 && worldTileX < sizeX) {
                    for (int screenTileY = 0; screenTileY < localScaleY; ++screenTileY) {
                        int screenBottomOffsetY = offsetY + scaleY * (screenTileY + 1) >> 16;
                        int screenTopOffsetY = offsetY + scaleY * screenTileY >> 16;
                        // Screen Y is flipped: the tile's upper edge (screenTileY + 1) gives the
                        // top of the fill rectangle and its lower edge gives the bottom.
                        int screenFillY = viewOffsetY - screenBottomOffsetY;
                        int screenFillHeight = viewOffsetY - screenTopOffsetY - screenFillY;
                        if (screenFillHeight > 0) {
                            int worldTileY = screenTileY + viewBottom;
                            int tileIndex = worldTileX + worldTileY * sizeX;
                            int colorValue = 0;
                            int shadeValue = 0;
                            Object objectValue = null;
                            // Rows outside the map leave colour, overlay and object at zero or
                            // null and so fall into the background branch.
                            if (worldTileY >= 0 && worldTileY < sizeY) {
                                // Rebuilds the RGB from its two stored halves; alpha is added only
                                // to nonzero colours, so 0 still means nothing to draw.
                                colorValue = (tileShades[tileIndex] & 255) << 16 |
                                        '\uffff' & tileColors[tileIndex];
                                if (colorValue != 0) {
                                    colorValue |= 0xff000000;
                                }

                                int shadeAttributes = tileSubtype[tileIndex];
                                shadeValue = shadeAttributes & 255;
                                objectValue = tileObjects[tileIndex];
                            }

                            // Empty tile background: the player entry's colour when it is not -1;
                            // otherwise a checkerboard of 4-tile squares where squares whose X and
                            // Y bit 2 differ get a fixed colour and the rest take the default
                            // shadeTable colour. For X 5 and Y 1, bit 2 gives 4 and 0, so the
                            // fixed colour is used.
                            if (colorValue == 0 && shadeValue == 0 && objectValue == null) {
                                int fillColor;
                                if (((Config) ((EntityHolder) playerNode).content).x * -507943923 != -1) {
                                    fillColor = -507943923 * ((Config) ((EntityHolder) playerNode).content).x | 0xff000000;
                                } else if ((screenTileX + viewLeft & 4) != (screenTileY + viewTop & 4)) {
                                    fillColor = -11840664;
                                } else {
                                    fillColor = shadeTable[
                                            1 + -2066245037 * ((Counter2) ((EntityHolder) baseLocation).content).y];
                                }

                                // A zero colour is replaced by 0xff000000 so the background fill
                                // is opaque.
                                if (fillColor == 0) {
                                    fillColor = -16777216;
                                }

                                canvas.fillRect(screenFillWidth, fillColor, screenFillHeight, screenFillX, false, screenFillY);
                            } else if (objectValue != null) {
                                // Several objects come as an IntBytePair; a single one comes as an
                                // Integer whose type byte sits in tileDataFlags.
                                if (objectValue instanceof IntBytePair) {
                                    IntBytePair topLeft = (IntBytePair) objectValue;
                                    if (topLeft != null) {
                                        drawTileObject(canvas,
                                                screenFillX, screenFillY,
                                                screenFillWidth, screenFillHeight, colorValue,
                                                shadeValue, tileOpacity[tileIndex],
                                                topLeft.ids,
                                                topLeft.types,
                                                true);
                                    }
                                } else {
                                    // The single id and its type byte are copied into the shared
                                    // one-element buffers before the call.
                                    Integer int0 = (Integer) objectValue;
                                    intBuffer[0] = int0;
                                    singleByteBuffer[0] =
                                            tileDataFlags[tileIndex];
                                    drawTileObject(canvas, screenFillX,
                                            screenFillY, screenFillWidth,
                                            screenFillHeight, colorValue,
                                            shadeValue,
                                            tileOpacity[tileIndex],
                                            intBuffer,
                                            singleByteBuffer,
                                            true);
                                }
                            } else {
                                // With no objects the call still paints the tile's colour and
                                // overlay.
                                drawTileObject(canvas, screenFillX,
                                        screenFillY, screenFillWidth,
                                        screenFillHeight, colorValue,
                                        shadeValue,
                                        tileOpacity[tileIndex],
                                        null, null, true);
                            }
                        }
                    }
                } else {
                    // Columns outside the map get only the background fill, for every row.
                    for (int screenTileY = 0; screenTileY < localScaleY; ++screenTileY) {
                        int screenBottomOffsetY = offsetY + scaleY * (screenTileY + 1) >> 16;
                        int screenTopOffsetY = offsetY + scaleY * screenTileY >> 16;
                        int screenFillY = viewOffsetY - screenBottomOffsetY;
                        int screenFillHeight = viewOffsetY - screenTopOffsetY - screenFillY;
                        int fillColor;
                        if (-507943923 * ((Config) ((EntityHolder) playerNode).content).x != -1) {
                            fillColor = -507943923 * ((Config) ((EntityHolder) playerNode).content).x | 0xff000000;
                        } else if ((screenTileX + viewLeft & 4) != (screenTileY + viewTop & 4)) {
                            fillColor = -11840664;
                        } else {
                            fillColor = shadeTable[
                                    -2066245037 * ((Counter2) ((EntityHolder) baseLocation).content).y + 1];
                        }

                        if (fillColor == 0) {
                            fillColor = -16777216;
                        }

                        canvas.fillRect(screenFillWidth, fillColor, screenFillHeight, screenFillX, false, screenFillY);
                    }
                }
            }
        }

        // The second pass widens the range by 16 tiles on every side, so objects anchored just
        // outside the view, whose sprites may span several tiles, are drawn too; it runs after all
        // fills so objects stay on top.
        for (int screenTileX = -16; screenTileX < localScaleX + 16; ++screenTileX) {
            int tileLeftScreenX = offsetX + scaleX * screenTileX >> 16;
            int tileRightScreenX = offsetX + scaleX * (screenTileX + 1) >> 16;
            int screenFillX = viewOffsetX + tileLeftScreenX;
            int screenFillWidth = viewOffsetX + tileRightScreenX - screenFillX;
            if (screenFillWidth > 0) {
                int worldTileX = viewLeft + screenTileX;
                if (worldTileX >= 0 && worldTileX < sizeX) {
                    for (int screenTileY = -16; screenTileY < localScaleY + 16; ++screenTileY) {
                        int screenY = offsetY + scaleY * screenTileY >> 16;
                        int screenYPlus = offsetY + scaleY * (screenTileY + 1) >> 16;
                        int screenFillY = viewOffsetY - screenYPlus;
                        int screenFillHeight = viewOffsetY - screenY - screenFillY;
                        if (screenFillHeight > 0) {
                            int worldTileY = viewBottom + screenTileY;
                            if (worldTileY >= 0 && worldTileY < sizeY) {
                                // Only tiles inside the map are read here; no background is drawn
                                // in this pass.
                                Object objectValue = tileObjects[
                                        worldTileX + worldTileY * sizeX];
                                if (objectValue != null) {
                                    if (objectValue instanceof IntBytePair) {
                                        IntBytePair topLeft = (IntBytePair) objectValue;
                                        if (topLeft != null) {
                                            drawObjects(canvas, screenFillX,
                                                    screenFillY, screenFillWidth,
                                                    screenFillHeight, topLeft.ids,
                                                    topLeft.types);
                                        }
                                    } else {
                                        Integer int0 = (Integer) objectValue;
                                        intBuffer[0] = int0;
                                        singleByteBuffer[0] = tileDataFlags[worldTileX + worldTileY * sizeX];
                                        drawObjects(canvas, screenFillX,
                                                screenFillY, screenFillWidth,
                                                screenFillHeight, intBuffer,
                                                singleByteBuffer);
                                    }
                                } else {
                                    drawObjects(canvas, screenFillX,
                                            screenFillY, screenFillWidth,
                                            screenFillHeight, null, null);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Converts the view to 64-tile block indices and clamps them to the grid: viewLeft -10
        // gives -1, clamped to 0, and viewRight 200 with three block columns gives 3, clamped to
        // 2.
        int minBucketX = viewLeft >> 6;
        int minBucketY = viewBottom >> 6;
        if (minBucketX < 0) {
            minBucketX = 0;
        }

        if (minBucketY < 0) {
            minBucketY = 0;
        }

        int maxBucketX = viewRight >> 6;
        int maxBucketY = viewTop >> 6;
        if (maxBucketX >= tileBuckets[0].length) {
            maxBucketX = tileBuckets[0].length - 1;
        }

        if (maxBucketY >= tileBuckets[0][0].length) {
            maxBucketY = tileBuckets[0][0].length - 1;
        }

        // Levels go from 0 to 2, and within a level all surfaces are drawn before any object, so a
        // level's objects cover its surfaces and the next level covers both.
        for (int level = 0; level < 3; ++level) {
            int bucketX;
            int bucketY;
            ArrayList bucket;
            Iterator headerIter;
            SpriteHeader header;
            int baseBucketX;
            int baseBucketY;
            int tileX;
            int tileY;
            int screenLeft;
            int screenRight;
            int screenTop;
            for (bucketX = minBucketX; bucketX <= maxBucketX; ++bucketX) {
                for (bucketY = minBucketY; bucketY <= maxBucketY; ++bucketY) {
                    bucket = tileBuckets[level][bucketX][bucketY];
                    if (bucket != null) {
                        // Block origin in world tiles: for baseX 3200 and bucketX 1 it is (50 + 1)
                        // << 6 = 3264; with header.x 5 and viewLeft 10, tileX becomes 3264 + 5 -
                        // 3200 - 10 = 59 tiles into the view.
                        baseBucketX = (baseX >> 6) + bucketX << 6;
                        baseBucketY = (baseY >> 6) + bucketY << 6;

                        headerIter = bucket.iterator();
                        while (headerIter.hasNext()) {
                            header = (SpriteHeader) headerIter.next();
                            tileX = baseBucketX + header.x - baseX - viewLeft;
                            tileY = baseBucketY + header.y - baseY - viewBottom;
                            screenLeft = (offsetX + scaleX * tileX >> 16) + viewOffsetX;
                            screenRight = (offsetX + scaleX * (tileX + 1) >> 16) + viewOffsetX;
                            screenTop = viewOffsetY - (offsetY + scaleY * (tileY + 1) >> 16);
                            // highlight is false here, so an empty upper-level cell with no
                            // overlay paints nothing and the layer below shows through.
                            drawTileObject(canvas, screenLeft, screenTop, screenRight - screenLeft,
                                    viewOffsetY - (offsetY + scaleY * tileY >> 16) - screenTop, header.color,
                                    header.overlay & 0xff, header.shape, header.objectIds, header.objectTypes, false);
                        }
                    }
                }
            }

            // Second sweep over the same blocks, drawing this level's objects above all of its
            // surfaces.
            for (bucketX = minBucketX; bucketX <= maxBucketX; ++bucketX) {
                for (bucketY = minBucketY; bucketY <= maxBucketY; ++bucketY) {
                    bucket = tileBuckets[level][bucketX][bucketY];
                    if (bucket != null) {
                        baseBucketX = (baseX >> 6) + bucketX << 6;
                        baseBucketY = (baseY >> 6) + bucketY << 6;

                        headerIter = bucket.iterator();
                        while (headerIter.hasNext()) {
                            header = (SpriteHeader) headerIter.next();
                            tileX = baseBucketX + header.x - baseX - viewLeft;
                            tileY = baseBucketY + header.y - baseY - viewBottom;
                            screenLeft = (offsetX + scaleX * tileX >> 16) + viewOffsetX;
                            screenRight = (offsetX + scaleX * (tileX + 1) >> 16) + viewOffsetX;
                            screenTop = viewOffsetY - (offsetY + scaleY * (tileY + 1) >> 16);
                            drawObjects(canvas, screenLeft, screenTop, screenRight - screenLeft,
                                    viewOffsetY - (offsetY + scaleY * tileY >> 16) - screenTop, header.objectIds,
                                    header.objectTypes);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills shadeTable[1..n] with computeTileColor for each of the n baseLocation entries; x is
     * added before bits 10-15 are masked and y shifts the lightness. Slot 0 is left alone.
     */
    static final void computeShades(Manager manager, int x, int y) {
        for (int beg = 0; beg < 1712519341 * ((Config) ((EntityHolder) baseLocation).content).x; ++beg) {
            shadeTable[beg + 1] = computeTileColor(manager, beg, x, y);
        }
    }

    /**
     * Paints a tile's surface and then its wall lines. The surface is drawn when highlight is set
     * or there is a colour or overlay: without an overlay it is a plain fill; with a nonzero shape
     * on a tile over one pixel each way it goes through TilePainter.paint with the overlay colour,
     * shape and rotation; otherwise it is an overlay-coloured fill. Sprite objects are left to
     * drawObjects.
     */
    private static final void drawTileObject(Canvas canvas, int dstX, int dstY, int width, int height, int colorValue, int shadeAttributes,
                                             int shapeTextureId, int[] objects, byte[] objectTypes, boolean highlight) {
        if (highlight || colorValue != 0 || shadeAttributes > 0) {
            if (shadeAttributes == 0) {
                canvas.fillRect(width, colorValue, height, dstX, false, dstY);
            } else {
                int shape = shapeTextureId & 63;
                if (shape != 0 && width > 1 && height > 1) {
                    // variant is 0 for base tiles and 1 for upper-level cells.
                    int variant = highlight ? 0 : 1;
                    TilePainter.paint(
                            colorValue,
                            shadeLevel, width, canvas,
                            shadeTable[shadeAttributes], dstY, tileOverlay, dstX,
                            2, variant, shape,
                            height, shapeTextureId >> 6 & 3);
                } else {
                    int shadeColor = shadeTable[shadeAttributes];
                    // Without highlight, a zero overlay colour draws nothing.
                    if (highlight || shadeColor != 0) {
                        canvas.fillRect(width, shadeColor, height, dstX, false, dstY);
                    }
                }
            }
        }

        // rightX and bottomY are the last pixel column and row inside the tile; for a 1-pixel tile
        // they equal dstX and dstY.
        if (objects != null) {
            int rightX;
            if (width == 1) {
                rightX = dstX;
            } else {
                rightX = dstX + width - 1;
            }

            int bottomY;
            if (height == 1) {
                bottomY = dstY;
            } else {
                bottomY = dstY + height - 1;
            }

            for (int beg = 0; beg < objects.length; ++beg) {
                // The low six bits are the object type; only the four wall types are drawn here.
                int objectType = objectTypes[beg] & 63;

                if (objectType == StraightWall.TYPE.id * 2050485153
                        ||
                        objectType == CornerWall.TYPE.id * 2050485153
                        ||
                        objectType == WallPillar.TYPE.id * 2050485153
                        ||
                        objectType == DiagonalWall.TYPE.id * 2050485153) {
                    CacheBase definition = NodePool.lookup(itemDefinitions, -12, objects[beg]);

                    // Only walls whose definition has sprite id -1 are drawn as lines; walls with
                    // a sprite are drawn by drawObjects instead.
                    if (((Config) ((Cursor2) definition).value).x * 1924024753 == -1) {
                        int wallColor = -3355444;
                        // A definition whose state is 1 gets a different wall colour.
                        if (1501690207 * ((WallState) ((Cursor2) definition).value).state == 1) {
                            wallColor = -3407872;
                        }

                        // Straight walls: orientation 0 is the left edge, 1 the top, 2 the right,
                        // 3 the bottom. Corner walls pair a vertical edge drawn in colour -1 with
                        // a horizontal one in the wall colour, turning clockwise from the top-left
                        // corner. Pillars mark one corner pixel, also clockwise from the top-left.
                        int objectOrientation = (objectTypes[beg] >> 6) & 3;
                        if (objectType == StraightWall.TYPE.id * 2050485153) {
                            if (objectOrientation == 0) {
                                canvas.drawVerticalLine(dstX, dstY, height, wallColor, 0);
                            } else if (objectOrientation == 1) {
                                canvas.drawHorizontalLine(dstX, dstY, width, wallColor, 0);
                            } else if (objectOrientation == 2) {
                                canvas.drawVerticalLine(rightX, dstY, height, wallColor, 0);
                            } else {
                                canvas.drawHorizontalLine(dstX, bottomY, width, wallColor, 0);
                            }
                        } else if (objectType == CornerWall.TYPE.id * 2050485153) {
                            if (objectOrientation == 0) {
                                canvas.drawVerticalLine(dstX, dstY, height, -1, 0);
                                canvas.drawHorizontalLine(dstX, dstY, width, wallColor, 0);
                            } else if (objectOrientation == 1) {
                                canvas.drawVerticalLine(rightX, dstY, height, -1, 0);
                                canvas.drawHorizontalLine(dstX, dstY, width, wallColor, 0);
                            } else if (objectOrientation == 2) {
                                canvas.drawVerticalLine(rightX, dstY, height, -1, 0);
                                canvas.drawHorizontalLine(dstX, bottomY, width, wallColor, 0);
                            } else {
                                canvas.drawVerticalLine(dstX, dstY, height, -1, 0);
                                canvas.drawHorizontalLine(dstX, bottomY, width, wallColor, 0);
                            }
                        } else if (objectType == WallPillar.TYPE.id * 2050485153) {
                            if (objectOrientation == 0) {
                                canvas.drawHorizontalLine(dstX, dstY, 1, wallColor, 0);
                            } else if (objectOrientation == 1) {
                                canvas.drawHorizontalLine(rightX, dstY, 1, wallColor, 0);
                            } else if (objectOrientation == 2) {
                                canvas.drawHorizontalLine(rightX, bottomY, 1, wallColor, 0);
                            } else {
                                canvas.drawHorizontalLine(dstX, bottomY, 1, wallColor, 0);
                            }
                        } else if (objectType == DiagonalWall.TYPE.id * 2050485153) {
                            // Diagonals step one pixel right per row for height rows: orientations
                            // 1 and 3 run down from the top-left, 0 and 2 run up from the
                            // bottom-left. With height 4 and orientation 0 the pixels go from
                            // (dstX, bottomY) to (dstX + 3, bottomY - 3).
                            if (objectOrientation != 0 && objectOrientation != 2) {
                                for (int step = 0; step < height; ++step) {
                                    canvas.drawHorizontalLine(dstX + step, dstY
                                            + step, 1, wallColor, 0);
                                }
                            } else {
                                for (int step = 0; step < height; ++step) {
                                    canvas.drawHorizontalLine(dstX + step, bottomY
                                            - step, 1, wallColor, 0);
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Draws each object's map sprite anchored at the tile's bottom-left, growing right and up.
     * Objects whose definition has sprite id -1 are skipped. The sprite is mirrored only when the
     * definition allows mirroring and is flagged mirrored, and rotated by type bits 6-7 only when
     * the definition is rotatable.
     */
    private static final void drawObjects(Canvas canvas, int dstX, int dstY, int width, int height, int[] objects, byte[] objectTypes) {
        if (objects != null) {
            for (int index = 0; index < objects.length; index++) {
                CacheBase definition = NodePool.lookup(itemDefinitions, 86, objects[index]);
                // The same field that drawTileObject tests for -1 gives the sprite id here.
                int spriteId = 1924024753 * ((Config) ((Cursor2) definition).value).x;
                if (spriteId != -1) {
                    CacheBase spriteNode = NodePool.lookup(spriteSource, -29, spriteId);
                    boolean mirrored = ((OptionFlags) ((Registry3) definition).entry).mirrorable ? ((ModelDefinition) ((Registry3) definition).entry).mirrored : false;
                    int rotation = ((DrawHelper) ((Registry3) definition).entry).rotatable ? objectTypes[index] >> 6 & 3 : 0;
                    Rasterizer sprite = SpriteLoader.load(-567816121, spriteNode, canvas, mirrored, rotation);
                    if (sprite != null) {
                        // The default size scales the tile by the sprite's size in quarters: an
                        // 8-pixel tile and sprite size 8 give 8 * 8 >> 2 = 16 pixels.
                        int drawWidth = width * sprite.size() >> 2;
                        int drawHeight = height * sprite.getWidth() >> 2;

                        // Sprites whose entry is flagged enabled are instead stretched over the
                        // object's footprint in tiles; when bit 6 of the type is set the footprint
                        // is swapped, so a 2x1 object turned once covers 1x2 tiles.
                        if (((Flags) ((Entity) spriteNode).payload).enabled) {
                            int tilesWide = ((Stats) ((Cursor2) definition).value).screenY * 240937083;
                            int tilesHigh = -732583863 * ((SizeInfo) ((Cursor2) definition).value).height;
                            if ((objectTypes[index] >> 6 & 1) == 1) {
                                int swap = tilesWide;
                                tilesWide = tilesHigh;
                                tilesHigh = swap;
                            }

                            drawWidth = tilesWide * width;
                            drawHeight = tilesHigh * height;
                        }

                        // A zero size skips drawing; a nonzero colour value on the sprite entry
                        // selects an opaque fillQuad in that colour, otherwise drawRect is used.
                        if (drawWidth != 0 && drawHeight != 0) {
                            if (-477252147 * ((Config) ((Cursor2) spriteNode).value).x != 0) {
                                sprite.fillQuad(dstX, dstY + height - drawHeight, drawWidth, drawHeight,
                                        0, -16777216 | ((Config) ((Cursor2) spriteNode).value).x * -477252147, 1);
                            } else {
                                sprite.drawRect(dstX, dstY + height - drawHeight, drawWidth, drawHeight, 1, 0, 1, 0);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Queues one sprite marker on rootNode for every object with a sprite, first from base tiles
     * and then from every bucketed cell, positioned in tiles relative to baseX and baseY.
     */
    private static final void placeEntities() {
        for (int i = 0; i < sizeX; ++i) {
            for (int j = 0; j < sizeY; ++j) {
                Object tile = tileObjects[i + j * sizeX];
                if (tile != null) {
                    Integer objectId;
                    CacheBase definition;
                    int spriteId;
                    if (tile instanceof IntBytePair) {
                        IntBytePair pair = (IntBytePair) tile;
                        if (pair != null) {
                            for (int k = 0; k < pair.ids.length; ++k) {
                                definition = NodePool.lookup(itemDefinitions, 81, pair.ids[k]);
                                // A definition with a name may be replaced by the variant
                                // VariantLookup resolves from objectSource; if none is found the
                                // definition's own sprite id stays.
                                spriteId = (((SpriteRef) ((Cursor2) definition).value).spriteId) * 2132634101;
                                if (((ArrayFrame) definition).name != null) {
                                    CacheBase definitionAlias = VariantLookup.resolve(objectSource, false, definition);
                                    if (definitionAlias != null) {
                                        spriteId = (((SpriteRef) ((Cursor2) definitionAlias).value).spriteId) * 2132634101;
                                    }
                                }

                                // Objects without a sprite (-1) get no marker.
                                if (spriteId != -1) {
                                    CacheBase marker = Shade.createMarker(new Entity(-35), spriteId, 0);
                                    ((Config) ((Cursor2) marker).value).x = i * -1020805945;
                                    ((Counter2) ((Cursor2) marker).value).y = j * -683196001;
                                    DoublyLinkedList.addLast(rootNode, (AbstractTask) ((EntityHolder) marker).content);
                                }
                            }
                        }
                    } else {
                        objectId = (Integer) tile;
                        // Same sprite resolution as above, for a tile holding a single object.
                        definition = NodePool.lookup(itemDefinitions, 83, objectId.intValue());
                        spriteId = (((SpriteRef) ((Cursor2) definition).value).spriteId) * 2132634101;
                        if (((ArrayFrame) definition).name != null) {
                            CacheBase definitionAlias = VariantLookup.resolve(objectSource, false, definition);
                            if (definitionAlias != null) {
                                spriteId = (((SpriteRef) ((Cursor2) definitionAlias).value).spriteId) * 2132634101;
                            }
                        }

                        if (spriteId != -1) {
                            CacheBase marker = Shade.createMarker(new Entity(-35), spriteId, 0);
                            ((Config) ((Cursor2) marker).value).x = i * -1020805945;
                            ((Counter2) ((Cursor2) marker).value).y = j * -683196001;
                            DoublyLinkedList.addLast(rootNode, (AbstractTask) ((EntityHolder) marker).content);
                        }
                    }
                }
            }
        }

        for (int level = 0; level < 3; ++level) {
            for (int bucketX = 0; bucketX < tileBuckets[0].length; ++bucketX) {
                for (int bucketY = 0; bucketY < tileBuckets[0][0].length; ++bucketY) {
                    ArrayList bucket = tileBuckets[level][bucketX][bucketY];
                    if (bucket != null) {
                        Iterator headerIter = bucket.iterator();

                        while (headerIter.hasNext()) {
                            SpriteHeader header = (SpriteHeader) headerIter.next();
                            if (header.objectIds != null) {
                                for (int k = 0; k < header.objectIds.length; ++k) {
                                    CacheBase definition = NodePool.lookup(itemDefinitions, 106, header.objectIds[k]);
                                    int spriteId = ((SpriteRef) ((Cursor2) definition).value).spriteId * 2132634101;
                                    if (((ArrayFrame) definition).name != null) {
                                        CacheBase definitionAlias = VariantLookup.resolve(
                                                objectSource,
                                                false, definition);
                                        if (definitionAlias != null) {
                                            spriteId = ((SpriteRef) ((Cursor2) definitionAlias).value).spriteId * 2132634101;
                                        }
                                    }

                                    if (spriteId != -1) {
                                        // The marker position turns the block-relative cell back
                                        // into a base-relative tile: for baseX 3200, bucketX 1 and
                                        // header.x 5 it is (1 + 50) * 64 + 5 - 3200 = 69.
                                        CacheBase marker = Shade.createMarker(
                                                new Entity(-35),
                                                spriteId, 0);
                                        ((Config) ((Cursor2) marker).value).x =
                                                ((bucketX + (baseX >> 6)) * 64 + header.x - baseX) * -1020805945;

                                        ((Counter2) ((Cursor2) marker).value).y =
                                                ((bucketY + (baseY >> 6)) * 64 + header.y - baseY) * -683196001;
                                        DoublyLinkedList.addLast(rootNode, (AbstractTask) ((EntityHolder) marker).content);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Streams the landscape file named after playerNode from mapArchive: two colour tables, then
     * tile blocks until the data ends. Base tiles go into the flat arrays and upper layers into
     * tileBuckets; each upper level is smoothed and its header colours replaced by ARGB, the base
     * layer is smoothed last, tileColorsHigh is released and markers are queued. Needs
     * allocateTileArrays first, and again before a second call because tileColorsHigh ends up
     * null.
     */
    static final void decodeMapFile(Canvas canvas, int hueOffset, int lightnessOffset) {
        WidgetLayout landscapeStream = new WidgetLayout(Stream2Helper.load(mapArchive, -120, names[1], (String) ((ArrayFrame) playerNode).name));
        // Each table is a count followed by that many values; compact tile records index into
        // them.
        int length = landscapeStream.readValue(-922414264);
        int[] primaryColors = new int[length];

        int i;
        for (i = 0; i < length; ++i) {
            primaryColors[i] = landscapeStream.readValue(-922414264);
        }

        length = landscapeStream.readValue(-922414264);
        int[] secondaryColors = new int[length];

        for (i = 0; i < length; ++i) {
            secondaryColors[i] = landscapeStream.readValue(-922414264);
        }

        // Blocks are read until the stream position reaches the end of the payload.
        while (landscapeStream.position * 1031303555 < landscapeStream.payload.length) {
            int blockType = landscapeStream.readValue(-922414264);
            int bucketX;
            int bucketY;
            int subX;
            int subY;
            int worldX;
            int worldY;
            int tileX;
            int tileY;
            // Block type 0 covers a whole 64x64 block; any other type covers one 8x8 chunk at
            // chunk coordinates subX and subY inside the block.
            if (blockType == 0) {
                bucketX = landscapeStream.readValue(-922414264);
                bucketY = landscapeStream.readValue(-922414264);

                for (subX = 0; subX < 64; ++subX) {
                    for (subY = 0; subY < 64; ++subY) {
                        worldX = bucketX * 64 + subX;
                        worldY = bucketY * 64 + subY;
                        // The block coordinates are passed along so decodeTile can file upper
                        // layers under the right block.
                        decodeTile(canvas, landscapeStream, bucketX, bucketY, worldX - baseX, worldY - baseY, primaryColors, secondaryColors);
                    }
                }
            } else {
                bucketX = landscapeStream.readValue(-922414264);
                bucketY = landscapeStream.readValue(-922414264);
                subX = landscapeStream.readValue(-922414264);
                subY = landscapeStream.readValue(-922414264);

                for (worldX = 0; worldX < 8; ++worldX) {
                    for (worldY = 0; worldY < 8; ++worldY) {
                        // For block 2, chunk 3 and offset 5, the world tile is 2 * 64 + 3 * 8 + 5
                        // = 157; decodeTile receives it minus baseX.
                        tileX = bucketX * 64 + subX * 8 + worldX;
                        tileY = bucketY * 64 + subY * 8 + worldY;
                        decodeTile(canvas, landscapeStream, bucketX, bucketY, tileX - baseX, tileY - baseY, primaryColors, secondaryColors);
                    }
                }
            }
        }

        byte[][] tileData = (byte[][]) null;

        // The shaded colour arrays are created here; they first act as scratch output for each
        // level and finally hold the base layer.
        tileShades = new byte[sizeX * sizeY];
        tileColors = new short[sizeX * sizeY];

        for (int level = 0; level < 3; ++level) {
            // Gathers this level's colour indices into a flat scratch grid so shadeTiles can
            // smooth them across block borders.
            byte[] levelData = new byte[sizeX * sizeY];

            int bucketY;
            int bucketX;
            for (bucketX = 0; bucketX < tileBuckets[level].length; ++bucketX) {
                for (bucketY = 0; bucketY < tileBuckets[level][0].length; ++bucketY) {
                    ArrayList bucket = tileBuckets[level][bucketX][bucketY];
                    if (bucket != null) {
                        Iterator headerIter = bucket.iterator();

                        while (headerIter.hasNext()) {
                            SpriteHeader header = (SpriteHeader) headerIter.next();
                            // bucketX is a block index relative to baseX >> 6, so bucketX * 64 +
                            // header.x is a base-relative column.
                            levelData[bucketX * 64 + header.x + (bucketY * 64 + header.y) * sizeX] = (byte) header.color;
                        }
                    }
                }
            }

            shadeTiles(levelData, tileShades, tileColors, hueOffset, lightnessOffset);

            for (bucketX = 0; bucketX < tileBuckets[level].length; ++bucketX) {
                for (bucketY = 0; bucketY < tileBuckets[level][0].length; ++bucketY) {
                    ArrayList bucket = tileBuckets[level][bucketX][bucketY];
                    if (bucket != null) {
                        Iterator headerIter = bucket.iterator();

                        while (headerIter.hasNext()) {
                            SpriteHeader header = (SpriteHeader) headerIter.next();
                            int index = bucketX * 64 + header.x + (bucketY * 64 + header.y) * sizeX;
                            // From here on header.color holds an ARGB colour rather than a colour
                            // index, so these headers must not be shaded again.
                            header.color = (tileShades[index] & 255) << 16 | '\uffff' & tileColors[index];
                            if (header.color != 0) {
                                header.color |= 0xff000000;
                            }
                        }
                    }
                }
            }
        }

        // The base layer is shaded last so tileShades and tileColors end up holding the base
        // colours that drawTiles reads.
        shadeTiles(tileColorsHigh, tileShades, tileColors, hueOffset, lightnessOffset);
        tileColorsHigh = null;

        placeEntities();
    }

    /**
     * Reads one tile's record. When header bit 0 is clear the record is compact: bit 1 clear takes
     * a colour from primaryColors, set from secondaryColors; bits 2-7 give the table index, where
     * 62 skips the tile and 63 reads an explicit value. For header 20, bit 1 is clear and the
     * index is 20 >> 2 & 63 = 5, so primaryColors[5] is used.
     */
    private static final void decodeTile(Canvas canvas, WidgetLayout landscapeStream, int subX, int subY,
                                         int worldX, int worldY, int[] primaryColors, int[] secondaryColors) {
        int header = landscapeStream.readValue(-922414264);
        int level;
        int lengthA;
        if ((header & 1) == 0) {
            level = (header & 2) == 0 ? 1 : 0;
            lengthA = header >> 2 & 63;
            int color;
            // Index 62 returns before anything else is read, so such a tile has no further bytes
            // in the stream.
            if (lengthA == 62) {
                return;
            }

            if (lengthA == 63) {
                color = landscapeStream.readValue(-922414264);
            } else if (level != 0) {
                color = primaryColors[lengthA];
            } else {
                color = secondaryColors[lengthA];
            }

            // A primary colour sets the base colour and clears the overlay; a secondary one
            // becomes the overlay with shape 0.
            if (level != 0) {
                tileColorsHigh[worldX + worldY * sizeX] = (byte) color;
                tileSubtype[worldX + worldY * sizeX] = 0;
            } else {
                tileSubtype[worldX + worldY * sizeX] = (byte) color;
                tileOpacity[worldX + worldY * sizeX] = 0;
                // In the secondary case the base colour follows the index in the stream, read as a
                // raw byte.
                tileColorsHigh[worldX + worldY * sizeX] = landscapeStream.readByte((byte) 73);
            }

        } else {
            // Full record: bits 1-2 plus one give 1 to 4 layers, bit 3 adds an overlay and a shape
            // per layer, and bit 4 adds an object count followed by that many id and type pairs.
            // Header 27 therefore means two layers with both flags set.
            level = (header >> 1 & 3) + 1;
            boolean hasOneInt = (header & 8) != 0;
            boolean hasVariableInts = (header & 16) != 0;

            for (int i = 0; i < level; ++i) {
                int color = landscapeStream.readValue(-922414264);
                lengthA = 0;
                int tileColorB = 0;
                if (hasOneInt) {
                    lengthA = landscapeStream.readValue(-922414264);
                    tileColorB = landscapeStream.readValue(-922414264);
                }

                int lengthB = 0;
                if (hasVariableInts) {
                    lengthB = landscapeStream.readValue(-922414264);
                }

                int[] intArrayA;
                byte[] byteArrayA;
                // Layer 0 writes the flat base arrays; a count of 1 stores a boxed id, a larger
                // count an IntBytePair, and 0 leaves the tile's object slot untouched.
                if (i == 0) {
                    tileColorsHigh[worldX + worldY * sizeX] = (byte) color;
                    tileSubtype[worldX + worldY * sizeX] = (byte) lengthA;
                    tileOpacity[worldX + worldY * sizeX] = (byte) tileColorB;
                    if (lengthB == 1) {
                        tileObjects[worldX + worldY * sizeX] = new Integer(landscapeStream.readInt((byte) 77));
                        tileDataFlags[worldX + worldY * sizeX] = landscapeStream.readByte((byte) 73);
                    } else if (lengthB > 1) {
                        intArrayA = new int[lengthB];
                        byteArrayA = new byte[lengthB];

                        for (int b = 0; b < lengthB; ++b) {
                            intArrayA[b] = landscapeStream.readInt((byte) 113);
                            byteArrayA[b] = landscapeStream.readByte((byte) 73);
                        }

                        tileObjects[worldX + worldY * sizeX] = new IntBytePair(intArrayA, byteArrayA);
                    }
                } else {
                    // Layers 1 to 3 become SpriteHeader records in tileBuckets level i - 1.
                    intArrayA = null;
                    byteArrayA = null;
                    if (lengthB > 0) {
                        intArrayA = new int[lengthB];
                        byteArrayA = new byte[lengthB];

                        for (int k = 0; k < lengthB; ++k) {
                            intArrayA[k] = landscapeStream.readInt((byte) 102);
                            byteArrayA[k] = landscapeStream.readByte((byte) 73);
                        }
                    }

                    // subX and subY here are the block coordinates from decodeMapFile, so
                    // subtracting the base block gives the grid index; the list is created on
                    // first use.
                    if (tileBuckets[i - 1][subX - (baseX >> 6)][subY - (baseY >> 6)] == null) {
                        tileBuckets[i - 1][subX - (baseX >> 6)][subY - (baseY >> 6)] = new ArrayList();
                    }

                    // The cell position inside the block is masked to 0..63.
                    SpriteHeader spriteHeader = new SpriteHeader(worldX & 63, worldY & 63, color, lengthA, tileColorB, intArrayA, byteArrayA);
                    addOverflowEntry(tileBuckets[i - 1][subX - (baseX >> 6)][subY - (baseY >> 6)], spriteHeader);
                }
            }

        }

    }

    /**
     * Projects the shape's points, offset by the point node's position, to screen pixels with the
     * viewport's linear mapping, fills the polygon with the shape's fill colour, then draws its
     * edges. For a 512-pixel view over tiles 0..128, a point at tile 32 maps to 0 + 512 * 32 / 128
     * = 128.
     */
    static final void renderViewport(Canvas canvas, CacheBase point, CacheBase shapeNode) {
        ShapeData shape = (ShapeData) shapeNode;

        if (shape.points != null) {
            // convert map position to screen position
            int[] coords = new int[((int[]) shape.points).length];

            // Points are stored as x, y pairs, so the loop runs over half the array length.
            for (int i = 0; i < coords.length / 2; ++i) {
                int pos_x = ((int[]) shape.points)[i * 2] + ((Config) ((Cursor2) point).value).x * 962348279;
                int pos_y = ((int[]) shape.points)[i * 2 + 1] + ((Counter2) ((Cursor2) point).value).y * 181115487;

                // The multiplication happens before the integer division, which keeps sub-tile
                // precision before truncation.
                coords[i * 2] = viewOffsetX + (viewScaleX - viewOffsetX) * (pos_x - viewLeft) / (viewRight - viewLeft);
                coords[i * 2 + 1] = viewOffsetY - (viewOffsetY - viewScaleY) * (pos_y - viewBottom) / (viewTop - viewBottom);
            }

            ScanlineEdges.draw(canvas, coords, 740151821 * ((DlaInfo) ((EntityHolder) shapeNode).content).fillColor);

            // A positive value here selects styled lines, and the same value is passed as an
            // argument to drawStyledLine; otherwise plain segments are drawn.
            if ((-1155961805 * ((Config) ((EntityHolder) shapeNode).content).x) > 0) {
                // Edge i joins point i to point i + 1 and takes its colour from the palette entry
                // that colorIndices[i] names.
                for (int i = 0; i < (coords.length / 2) - 1; ++i) {
                    int x1 = coords[i * 2];
                    int y1 = coords[i * 2 + 1];
                    int x2 = coords[(i + 1) * 2];
                    int y2 = coords[(i + 1) * 2 + 1];
                    // Endpoints are ordered so each line runs left to right, or top to bottom when
                    // it is vertical, before drawStyledLine is called.
                    if (x2 < x1) {
                        int swap = x1;
                        x1 = x2;
                        x2 = swap;
                        swap = y1;
                        y1 = y2;
                        y2 = swap;
                    } else if (x2 == x1 && y2 < y1) {
                        int swap = y1;
                        y1 = y2;
                        y2 = swap;
                    }

                    canvas.drawStyledLine(
                            x1, y1, x2, y2, ((int[]) ((Cursor2) shapeNode).value)[((byte[]) ((UcaHolder) shapeNode).colorIndices)[i] & 0xFF],
                            1, -1155961805 * ((Config) ((EntityHolder) shapeNode).content).x,
                            346071981 * ((Heading) ((EntityHolder) shapeNode).content).color,
                            744510025 * ((StrokeStyle) ((EntityHolder) shapeNode).content).pattern);
                }

                // The closing edge joins the last point back to the first and uses the last colour
                // index.
                int x1 = coords[coords.length - 2];
                int y1 = coords[coords.length - 1];
                int x2 = coords[0];
                int y2 = coords[1];
                if (x2 < x1) {
                    int swap = x1;
                    x1 = x2;
                    x2 = swap;
                    swap = y1;
                    y1 = y2;
                    y2 = swap;
                } else if (x2 == x1 && y2 < y1) {
                    int swap = y1;
                    y1 = y2;
                    y2 = swap;
                }

                canvas.drawStyledLine(
                        x1, y1, x2, y2, ((int[]) ((Cursor2) shapeNode).value)[((byte[]) ((UcaHolder) shapeNode).colorIndices)[((byte[]) ((UcaHolder) shapeNode).colorIndices).length - 1] & 255],
                        1, -1155961805 * ((Config) ((EntityHolder) shapeNode).content).x,
                        346071981 * ((Heading) ((EntityHolder) shapeNode).content).color,
                        744510025 * ((StrokeStyle) ((EntityHolder) shapeNode).content).pattern);
            } else {
                // Plain segments use the same per-edge colours, and the closing segment again uses
                // the last colour index.
                for (int i = 0; i < (coords.length / 2) - 1; ++i) {
                    canvas.drawSegment(
                            coords[((i + 1) * 2)], coords[((i + 1) * 2) + 1], coords[(i * 2) + 1], coords[i * 2],
                            17424, (((int[]) ((Cursor2) shapeNode).value)[((byte[]) ((UcaHolder) shapeNode).colorIndices)[(i)] & 0xFF]));
                }

                canvas.drawSegment(
                        coords[0], coords[1], coords[coords.length - 1], coords[coords.length - 2],
                        17424, (((int[]) ((Cursor2) shapeNode).value)[((byte[]) ((UcaHolder) shapeNode).colorIndices)[((byte[]) ((UcaHolder) shapeNode).colorIndices).length - 1] & 0xFF]));
            }
        }
    }

    /**
     * Same scale computation and tile drawing as drawTilesRoot.
     */
    static final void renderViewportRoot(Canvas canvas) {
        int int0 = viewRight - viewLeft;
        int int1 = viewTop - viewBottom;
        int int2 = (viewScaleX - viewOffsetX << 16) / int0;
        int int3 = (viewOffsetY - viewScaleY << 16) / int1;

        drawTiles(canvas, int2, int3, 0, 0);
    }

    /**
     * Same projection and edge drawing as renderViewport, but the polygon goes to
     * ScanlineEdges.outlinePolygon rather than ScanlineEdges.draw.
     */
    static final void drawOverlay(Canvas canvas, CacheBase point, CacheBase shapeNode) {
        ShapeData shape = (ShapeData) shapeNode;

        if (shape.points != null) {
            // convert map position to screen position
            int[] coords = new int[((int[]) shape.points).length];

            for (int i = 0; i < coords.length / 2; ++i) {
                int pos_x = ((int[]) shape.points)[i * 2] + ((Config) ((Cursor2) point).value).x * 962348279;
                int pos_y = ((int[]) shape.points)[i * 2 + 1] + ((Counter2) ((Cursor2) point).value).y * 181115487;

                coords[i * 2] = viewOffsetX + (viewScaleX - viewOffsetX) * (pos_x - viewLeft) / (viewRight - viewLeft);
                coords[i * 2 + 1] = viewOffsetY - (viewOffsetY - viewScaleY) * (pos_y - viewBottom) / (viewTop - viewBottom);
            }

            ScanlineEdges.outlinePolygon(canvas, coords, 740151821 * ((DlaInfo) ((EntityHolder) shapeNode).content).fillColor);

            if ((-1155961805 * ((Config) ((EntityHolder) shapeNode).content).x) > 0) {
                for (int i = 0; i < (coords.length / 2) - 1; ++i) {
                    int x1 = coords[i * 2];
                    int y1 = coords[i * 2 + 1];
                    int x2 = coords[(i + 1) * 2];
                    int y2 = coords[(i + 1) * 2 + 1];
                    if (x2 < x1) {
                        int swap = x1;
                        x1 = x2;
                        x2 = swap;
                        swap = y1;
                        y1 = y2;
                        y2 = swap;
                    } else if (x2 == x1 && y2 < y1) {
                        int swap = y1;
                        y1 = y2;
                        y2 = swap;
                    }

                    canvas.drawStyledLine(
                            x1, y1, x2, y2, ((int[]) ((Cursor2) shapeNode).value)[((byte[]) ((UcaHolder) shapeNode).colorIndices)[i] & 0xFF],
                            1, -1155961805 * ((Config) ((EntityHolder) shapeNode).content).x,
                            346071981 * ((Heading) ((EntityHolder) shapeNode).content).color,
                            744510025 * ((StrokeStyle) ((EntityHolder) shapeNode).content).pattern);
                }

                int x1 = coords[coords.length - 2];
                int y1 = coords[coords.length - 1];
                int x2 = coords[0];
                int y2 = coords[1];
                if (x2 < x1) {
                    int swap = x1;
                    x1 = x2;
                    x2 = swap;
                    swap = y1;
                    y1 = y2;
                    y2 = swap;
                } else if (x2 == x1 && y2 < y1) {
                    int swap = y1;
                    y1 = y2;
                    y2 = swap;
                }

                canvas.drawStyledLine(
                        x1, y1, x2, y2, ((int[]) ((Cursor2) shapeNode).value)[((byte[]) ((UcaHolder) shapeNode).colorIndices)[((byte[]) ((UcaHolder) shapeNode).colorIndices).length - 1] & 255],
                        1, -1155961805 * ((Config) ((EntityHolder) shapeNode).content).x,
                        346071981 * ((Heading) ((EntityHolder) shapeNode).content).color,
                        744510025 * ((StrokeStyle) ((EntityHolder) shapeNode).content).pattern);
            } else {
                for (int i = 0; i < (coords.length / 2) - 1; ++i) {
                    canvas.drawSegment(
                            coords[((i + 1) * 2)], coords[((i + 1) * 2) + 1], coords[(i * 2) + 1], coords[i * 2],
                            17424, (((int[]) ((Cursor2) shapeNode).value)[((byte[]) ((UcaHolder) shapeNode).colorIndices)[(i)] & 0xFF]));
                }

                canvas.drawSegment(
                        coords[0], coords[1], coords[coords.length - 1], coords[coords.length - 2],
                        17424, (((int[]) ((Cursor2) shapeNode).value)[((byte[]) ((UcaHolder) shapeNode).colorIndices)[((byte[]) ((UcaHolder) shapeNode).colorIndices).length - 1] & 0xFF]));
            }
        }
    }

    /**
     * Collects, in table order, every enabled sceneList node whose hit test accepts the point into
     * a new queue, where findPickedNode stops at the first; an empty queue means nothing was hit.
     */
    static final CacheBase createNode(int worldX, int worldY) {
        CacheBase getter = QueueUtil.init(new Entity(-35));
        HeadNode entry = (HeadNode) CacheTables.iterFirst(sceneList);

        for (CacheBase node = entry == null ? null : entry.node; node != null;
             entry = (HeadNode) CacheTables.pollFirst(sceneList), node = entry == null ? null : entry.node) {
            if (((Flags) ((Registry3) node).entry).enabled) {
                if (HitTest.contains(node, true, worldY, worldX)) {
                    QueueUtil.addLast(getter, (LinkedNode) ((Cursor2) node).value);
                }
            }
        }

        return getter;
    }

    /**
     * For each packed entry, passes its low 14 bits, bits 28-29 and bits 14-27 to
     * MapProjection.project; when that succeeds, a marker with the entry's sprite id is placed at
     * the projected position minus baseX and baseY and appended to rootNode. For (2 << 28) | (100
     * << 14) | 50 the arguments are 50, 2 and 100.
     */
    static final void applyObjectPositions() {
        int[] position = new int[3];

        // The entry count comes from the content of sceneEntries; the packed values and the sprite
        // ids sit in two parallel arrays.
        for (int i = 0; i < (1529058737 * ((Counter2) ((EntityHolder) sceneEntries).content).y); ++i) {
            if (MapProjection.project(
                    playerNode, position, false,
                    ((int[]) ((Cursor2) sceneEntries).value)[i] & 0x3FFF, (((int[]) ((Cursor2) sceneEntries).value)[i] >> 28 & 3),
                    (((int[]) ((Cursor2) sceneEntries).value)[i] >> 14) & 0x3FFF)) {
                // position[1] and position[2], filled by the projection, become the marker's X and
                // Y.
                CacheBase spriteRequest = Shade.createMarker(new Entity(-35), ((int[]) ((Entity) sceneEntries).payload)[i], 0);
                ((Config) ((Cursor2) spriteRequest).value).x = (position[1] - baseX) * -1020805945;
                ((Counter2) ((Cursor2) spriteRequest).value).y = (position[2] - baseY) * -683196001;
                DoublyLinkedList.addLast(rootNode, (AbstractTask) ((EntityHolder) spriteRequest).content);
            }
        }

    }

    /**
     * XORs character i in place with a key chosen by i mod 5, so applying it twice restores the
     * input; the result is interned so equal decoded strings are the same instance.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A one-character string gets an extra XOR with 0x6c before decodeString; longer strings pass
     * through unchanged.
     */
    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6c;
        }
        return chars;
    }

}
