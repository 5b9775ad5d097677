/*
 * Data holder for one byte array and three arrays of short indices.
 */
package unnamed;

final class MeshData2 {
    byte[] bytes;
    short[] indices;
    short[] uvIndices;
    short[] normalIndices;
}
