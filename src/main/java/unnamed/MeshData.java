/*
 * Holds one mesh's vertex index, normal index, polygon count and UV arrays as given.
 */
package unnamed;

final class MeshData {

    int[] vertexIndices;
    int[] normalIndices;
    float[][] uvValues;
    int[] faceCounts;

    /**
     * Stores the caller's array references, so the arrays are shared with the caller and not
     * copied.
     */
    MeshData(int[] facesVerticesIndex, int[] faceNormalsIndex, int[] facePolygonsCount, float[][] faceUVs) {
        vertexIndices = facesVerticesIndex;
        normalIndices = faceNormalsIndex;
        faceCounts = facePolygonsCount;
        uvValues = faceUVs;
    }
}
