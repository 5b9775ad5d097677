/*
 * Plain field holder with no methods; each field starts as null or zero.
 */
package unnamed;

final class SkinData {

    int[] boneIds;
    short[] xCoords;
    short maxWeight;
    short[] yCoords;
    short[] zCoords;
    short minWeight;
    byte[] rawBytes;
    int[] colors;
    short[] normals;
    short[] tangents;
    short[] uvs;

}
