/*
 * Value holder whose constructor copies selected arguments into its fields, narrowing three of
 * them to short.
 */
package unnamed;

final class ChunkHeader {
    short sizeC;
    int offsetA;
    int countA;
    int offsetB;
    boolean flag;
    short sizeB;
    int countB;
    int offsetC;
    short sizeA;

    ChunkHeader(int chunkSize, int indexCount, int dataSize, int version, int compression, int flags, int timestamp, int crc, int offset, boolean instanced, boolean hasVectors, int baseVertex) {
        countA = chunkSize;
        offsetC = indexCount;
        countB = dataSize;
        offsetA = version;
        // The short casts keep only the low 16 bits, so a compression of 70000 is stored as 4464.
        sizeB = (short)compression;
        sizeA = (short)flags;
        sizeC = (short)timestamp;
        flag = hasVectors;
        offsetB = baseVertex;
    }
}
