/*
 * Draws a linked list of sprite records as camera-facing quads, grouped into batches and ordered
 * by a depth key. The constructor builds two fixed GPU buffers in context.scratch: an index buffer
 * for 8191 quads and a per-vertex stream holding a constant (0, -1, 0) triple. renderSorted
 * computes a key for every record from the view matrix, sorts records into bins, and cuts the list
 * into batches wherever the texture id or the enabled flag changes. For each batch it calls
 * emitQuads, which writes four 24-byte vertices per record into context.scratch, walking the bins
 * from highest index down, then binds the vertex streams. The one-line emit helpers each append a
 * single value to a ByteBuffer and return that same buffer.
 */
package unnamed;

import java.nio.ByteBuffer;

final class VertexBatcher {
    /**
     * Static stream filled once by the constructor with 12 bytes per vertex (three floats) for
     * 8191 quads. emitQuads binds it as stream 1 next to the per-frame sprite data.
     */
    RenderTarget3 quadBuffer;
    /**
     * Vertex declaration with two elements: one groups Category FIRST, THIRD and FIFTH, the other
     * is Category SECOND. It is built once in the constructor and set on every emitQuads call.
     */
    ModelGroup vertexLayout;
    /**
     * Static, so all instances share it. renderSorted stores context.alpha here on entry, and both
     * the per-batch alpha switches and the final restore read it back.
     */
    static float savedScale;
    /**
     * Shared index data: six shorts per quad for 8191 quads, uploaded once in the constructor and
     * set on the context at the start of each renderSorted.
     */
    Renderable2 indexBuffer;
    /**
     * Dynamic stream for per-frame vertices with a 24-byte stride: 12 bytes of position, 4 colour
     * bytes and 8 bytes of texture coordinates. bindAttributes sizes it and emitQuads locks the
     * written region.
     */
    RenderTarget3 spriteBuffer;
    /**
     * Computed once from IntMath.ilog with 1600, the number of bins. renderSorted subtracts it
     * when it picks a shift, so that a wide key range is folded down toward that bin count.
     */
    int binBits = IntMath.ilog(-1780900081, 1600);
    /**
     * Number of records in each of the 64 overflow bins, capped at 768. renderSorted zeroes all 64
     * entries at the start of every batch.
     */
    int[] overflowCounts;
    /**
     * How many overflow bins the current batch has claimed, from 0 to 64. Once it reaches 64,
     * records landing in a further full bin are dropped.
     */
    int overflowUsed = 0;
    /**
     * Direct storage: 1600 bins, each holding up to 64 records in insertion order.
     */
    LayoutParams[][] bins = new LayoutParams[1600][64];
    /**
     * One depth key per record, in list order, written by the first pass of renderSorted and read
     * back by keyIndex in the second pass. It has room for 8191 keys, the same quad count as the
     * index buffer.
     */
    int[] binKeys;
    /**
     * Spill storage for bins that already hold 64 records: 64 bins of up to 768 records each.
     */
    LayoutParams[][] overflowBins = new LayoutParams[64][768];
    /**
     * Per-bin count. Values 0 to 64 count direct slots; a value above 64 means the bin has
     * spilled, and the overflow bin index is value - 65. For example, the first bin to overflow in
     * a batch becomes 64 + 1 + 0 = 65, which is overflow index 0, and the second becomes 66, which
     * is index 1.
     */
    int[] binCounts;

    /**
     * Writes one float at the buffer's position, advancing it by 4 bytes in the buffer's byte
     * order, and returns the same buffer. Every emitFloat helper shown is the same single
     * putFloat.
     */
    static ByteBuffer emitFloat1(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat2(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    /**
     * Writes one short, advancing the position by 2 bytes. The emitShort helpers carry the quad
     * indices the constructor builds.
     */
    static ByteBuffer emitShort3(ByteBuffer buffer, short value)
    {return buffer.putShort(value)
;
    }

    /**
     * Writes one byte, advancing the position by 1. The emitByte helpers carry the four colour
     * bytes of each vertex.
     */
    static ByteBuffer emitByte4(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte5(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte6(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte7(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte8(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte9(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte10(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat11(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte12(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte13(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat14(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat15(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat16(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat17(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte18(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte19(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte20(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte21(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte22(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte23(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte24(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat25(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte26(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat27(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte28(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte29(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat30(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat31(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte32(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitShort33(ByteBuffer buffer, short value)
    {return buffer.putShort(value)
;
    }

    static ByteBuffer emitFloat34(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat35(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat36(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitShort37(ByteBuffer buffer, short value)
    {return buffer.putShort(value)
;
    }

    static ByteBuffer emitFloat38(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte39(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte40(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat41(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte42(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat43(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte44(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat45(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat46(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte47(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat48(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte49(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte50(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte51(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte52(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte53(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte54(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte55(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte56(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte57(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat58(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat59(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte60(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte61(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte62(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte63(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte64(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte65(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte66(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat67(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte68(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte69(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte70(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte71(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte72(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte73(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat74(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitShort75(ByteBuffer buffer, short value)
    {return buffer.putShort(value)
;
    }

    static ByteBuffer emitFloat76(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte77(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte78(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte79(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat80(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat81(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    /**
     * Turns the bins filled by renderSorted into vertex data in context.scratch, then binds it for
     * drawing. It must run after the bins are filled for the current batch; groups is the number
     * of bins in use. The quad count is passed to the context handler.
     */
    private final void emitQuads(Context2 context, int groups) {
        int emitted = 0;
        ByteBuffer2 matrix = context.viewMatrix;
        float x0 = matrix.values[0]; // right.x
        float y0 = matrix.values[4]; // right.y
        float z0 = matrix.values[8]; // right.z
        float x1 = matrix.values[1]; // up.x
        float y1 = matrix.values[5]; // up.y
        float z1 = matrix.values[9]; // up.z
        // These three corner offsets, together with the negated a, give the four quad corners,
        // each needing one multiply-add per axis. With right = (1,0,0), up = (0,1,0) and scale 2,
        // the corners come out as p-(2,2,0), p+(-2,2,0), p+(2,2,0) and p+(2,-2,0).
        float ax = x0 + x1; // right + up
        float ay = y0 + y1;
        float az = z0 + z1;
        float bx = x0 - x1; // right - up
        float by = y0 - y1;
        float bz = z0 - z1;
        float cx = x1 - x0; // up - right
        float cy = y1 - y0;
        float cz = z1 - z0;
        // The scratch buffer is cleared so that its position afterwards is exactly the byte count
        // of this batch, which lockRegion receives at the end.
        ByteBuffer buffer = context.scratch;
        buffer.clear();
        // Bins are walked from the highest index to the lowest, so larger depth keys are written
        // first. Within a bin, the last record inserted is written first.
        for (int bin = groups - 1; bin >= 0; bin--) {
            // A count above 64 encodes an overflow link, so only the first 64 direct slots are
            // read here. The spilled records follow once the direct slots are done.
            int count = binCounts[bin] > 64 ? 64 : binCounts[bin];
            if (count > 0) {
                for (int idx = count - 1; idx >= 0; idx--) {
                    LayoutParams params = bins[bin][idx];
                    // The packed int holds four bytes: A is bits 16-23, B is bits 8-15, C is bits
                    // 0-7 and D is bits 24-31. For example, 0x80FF4020 gives A=0xFF, B=0x40,
                    // C=0x20 and D=0x80.
                    int packed = params.count;
                    byte byteA = (byte)(packed >> 16);
                    byte byteB = (byte)(packed >> 8);
                    byte byteC = (byte)packed;
                    byte byteD = (byte)(packed >>> 24);
                    // The position and size fields carry 12 fractional bits. The arithmetic shift
                    // floors them to whole units, so 8192 becomes 2 and -4097 becomes -2.
                    float px = (float)(params.stride >> 12);
                    float py = (float)(params.index >> 12);
                    float pz = (float)(params.gap >> 12);
                    // Each vertex takes 24 bytes: three position floats, four colour bytes and two
                    // texture-coordinate floats. That matches the stride given to lockRegion.
                    int scale = params.rows >> 12;
                    // Emit 4 vertices per quad
                    // Vertex 0: base - (right + up)
                    emitFloat144(buffer, px + ax * -scale);
                    emitFloat81(buffer, py + ay * -scale);
                    emitFloat104(buffer, pz + az * -scale);
                    // With colorFormat 0 the colour bytes go out as C, B, A, D; otherwise as A, B,
                    // C, D. The two orders differ only by swapping the first and third byte.
                    if (context.colorFormat == 0) {
                        emitByte99(buffer, byteC);
                        emitByte136(buffer, byteB);
                        emitByte124(buffer, byteA);
                        emitByte9(buffer, byteD);
                    } else {
                        emitByte169(buffer, byteA);
                        emitByte96(buffer, byteB);
                        emitByte158(buffer, byteC);
                        emitByte32(buffer, byteD);
                    }
                    // Texture coordinates run (0,0), (0,1), (1,1), (1,0) over vertices 0 to 3,
                    // matching the index pattern (0,1,2) and (2,3,0) built by the constructor.
                    emitFloat85(buffer, 0.0F);
                    emitFloat80(buffer, 0.0F);
                    // Vertex 1: base + (up - right)
                    emitFloat25(buffer, px + cx * scale);
                    emitFloat142(buffer, py + cy * scale);
                    emitFloat98(buffer, pz + cz * scale);
                    if (context.colorFormat == 0) {
                        emitByte84(buffer, byteC);
                        emitByte155(buffer, byteB);
                        emitByte168(buffer, byteA);
                        emitByte90(buffer, byteD);
                    } else {
                        emitByte50(buffer, byteA);
                        emitByte88(buffer, byteB);
                        emitByte114(buffer, byteC);
                        emitByte62(buffer, byteD);
                    }
                    emitFloat116(buffer, 0.0F);
                    emitFloat41(buffer, 1.0F);
                    // Vertex 2: base + (right + up)
                    emitFloat107(buffer, px + ax * scale);
                    emitFloat131(buffer, py + ay * scale);
                    emitFloat38(buffer, pz + az * scale);
                    if (context.colorFormat == 0) {
                        emitByte147(buffer, byteC);
                        emitByte8(buffer, byteB);
                        emitByte119(buffer, byteA);
                        emitByte129(buffer, byteD);
                    } else {
                        emitByte47(buffer, byteA);
                        emitByte87(buffer, byteB);
                        emitByte72(buffer, byteC);
                        emitByte22(buffer, byteD);
                    }
                    emitFloat163(buffer, 1.0F);
                    emitFloat48(buffer, 1.0F);
                    // Vertex 3: base + (right - up)
                    emitFloat121(buffer, px + bx * scale);
                    emitFloat101(buffer, py + by * scale);
                    emitFloat27(buffer, pz + bz * scale);
                    if (context.colorFormat == 0) {
                        emitByte78(buffer, byteC);
                        emitByte52(buffer, byteB);
                        emitByte10(buffer, byteA);
                        emitByte40(buffer, byteD);
                    } else {
                        emitByte126(buffer, byteA);
                        emitByte89(buffer, byteB);
                        emitByte105(buffer, byteC);
                        emitByte113(buffer, byteD);
                    }
                    emitFloat112(buffer, 1.0F);
                    emitFloat140(buffer, 0.0F);
                    emitted++;
                }
                if (binCounts[bin] > 64) {
                    // The encoded count minus 65 recovers which overflow bin this spilled bin
                    // owns. The spilled records are emitted newest first, in the same four-vertex
                    // layout as the direct slots.
                    int overBin = binCounts[bin] - 64 - 1;
                    for (int ov = overflowCounts[overBin] - 1; ov >= 0; ov--) {
                        LayoutParams params = overflowBins[overBin][ov];
                        int packed = params.count;
                        byte byteA = (byte)(packed >> 16);
                        byte byteB = (byte)(packed >> 8);
                        byte byteC = (byte)packed;
                        byte byteD = (byte)(packed >>> 24);
                        float px = (float)(params.stride >> 12);
                        float py = (float)(params.index >> 12);
                        float pz = (float)(params.gap >> 12);
                        int oScale = params.rows >> 12;
                        emitFloat103(buffer, px + ax * -oScale);
                        emitFloat45(buffer, py + ay * -oScale);
                        emitFloat153(buffer, pz + az * -oScale);
                        if (context.colorFormat == 0) {
                            emitByte7(buffer, byteC);
                            emitByte161(buffer, byteB);
                            emitByte82(buffer, byteA);
                            emitByte56(buffer, byteD);
                        } else {
                            emitByte86(buffer, byteA);
                            emitByte57(buffer, byteB);
                            emitByte93(buffer, byteC);
                            emitByte26(buffer, byteD);
                        }
                        emitFloat109(buffer, 0.0F);
                        emitFloat30(buffer, 0.0F);
                        emitFloat97(buffer, px + cx * oScale);
                        emitFloat94(buffer, py + cy * oScale);
                        emitFloat146(buffer, pz + cz * oScale);
                        if (context.colorFormat == 0) {
                            emitByte21(buffer, byteC);
                            emitByte162(buffer, byteB);
                            emitByte111(buffer, byteA);
                            emitByte125(buffer, byteD);
                        } else {
                            emitByte69(buffer, byteA);
                            emitByte12(buffer, byteB);
                            emitByte13(buffer, byteC);
                            emitByte51(buffer, byteD);
                        }
                        emitFloat157(buffer, 0.0F);
                        emitFloat148(buffer, 1.0F);
                        emitFloat156(buffer, px + ax * oScale);
                        emitFloat43(buffer, py + ay * oScale);
                        emitFloat14(buffer, pz + az * oScale);
                        if (context.colorFormat == 0) {
                            emitByte70(buffer, byteC);
                            emitByte6(buffer, byteB);
                            emitByte63(buffer, byteA);
                            emitByte66(buffer, byteD);
                        } else {
                            emitByte65(buffer, byteA);
                            emitByte79(buffer, byteB);
                            emitByte143(buffer, byteC);
                            emitByte68(buffer, byteD);
                        }
                        emitFloat160(buffer, 1.0F);
                        emitFloat2(buffer, 1.0F);
                        emitFloat11(buffer, px + bx * oScale);
                        emitFloat74(buffer, py + by * oScale);
                        emitFloat117(buffer, pz + bz * oScale);
                        if (context.colorFormat == 0) {
                            emitByte154(buffer, byteC);
                            emitByte61(buffer, byteB);
                            emitByte71(buffer, byteA);
                            emitByte91(buffer, byteD);
                        } else {
                            emitByte39(buffer, byteA);
                            emitByte29(buffer, byteB);
                            emitByte60(buffer, byteC);
                            emitByte77(buffer, byteD);
                        }
                        emitFloat95(buffer, 1.0F);
                        emitFloat67(buffer, 0.0F);
                        emitted++;
                    }
                }
            }
        }
        // Locks as many bytes as were written, at a 24-byte stride; for example, 10 quads make 40
        // vertices, or 960 bytes. Stream 0 carries the per-record data, stream 1 the constant
        // triple, and the declaration ties them together.
        spriteBuffer.lockRegion(buffer.position(), 24, context.drawMode);
        context.setVertexStream(0, spriteBuffer);
        context.setVertexStream(1, this.quadBuffer);
        context.setVertexDeclaration(vertexLayout);
        context.handler.setIndex(emitted);
    }

    static ByteBuffer emitByte82(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte83(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte84(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat85(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte86(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte87(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte88(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte89(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte90(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte91(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte92(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte93(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat94(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat95(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte96(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat97(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat98(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte99(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat100(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat101(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat102(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat103(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat104(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte105(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte106(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat107(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte108(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat109(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte110(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    /**
     * The index data and the constant stream are both built through context.scratch, so the buffer
     * is cleared before each one is filled and uploaded. The counts here assume at most 8191
     * quads.
     */
    VertexBatcher(Context2 context) {
        this.binKeys = new int[8191];
        binCounts = new int[1600];
        overflowCounts = new int[64];
        vertexLayout = context.createVertexDeclaration(new Element[]{new Element(new Category[]{Category.FIRST, Category.THIRD, Category.FIFTH}), new Element(Category.SECOND)});
        spriteBuffer = context.createVertexStream(true);
        this.quadBuffer = context.createVertexStream(false);
        // 8191 quads × 4 vertices × 12 bytes = 393168 bytes, the size of the constant stream
        // written below.
        this.quadBuffer.isReady(393168, 12);
        indexBuffer = context.createIndexData(false);
        // 8191 quads × 6 indices = 49146 entries.
        indexBuffer.resize(49146);
        ByteBuffer buffer = context.scratch;
        buffer.clear();
        // Quad q uses vertices 4q to 4q+3 as the two triangles (b, b+1, b+2) and (b+2, b+3, b);
        // q=2 gives 8,9,10,10,11,8. The largest index, 8190*4+3 = 32763, still fits in a signed
        // short.
        for (int q = 0; q < 8191; q++) {
            int base = q * 4;
            emitShort118(buffer, (short)base);
            emitShort33(buffer, (short)(base + 1));
            emitShort75(buffer, (short)(base + 2));
            emitShort171(buffer, (short)(base + 2));
            emitShort128(buffer, (short)(base + 3));
            emitShort120(buffer, (short)base);
        }
        // Uploads everything written so far, which is 49146 shorts or 98292 bytes, starting at
        // offset 0 of the index data.
        indexBuffer.offer(0, buffer.position(), context.scratchAddress);
        buffer.clear();
        for (int q = 0; q < 8191; q++) {
            // The same (0, -1, 0) triple for each of the four vertices of a quad
            emitFloat133(buffer, 0.0F);
            emitFloat159(buffer, -1.0F);
            emitFloat59(buffer, 0.0F);
            emitFloat130(buffer, 0.0F);
            emitFloat150(buffer, -1.0F);
            emitFloat1(buffer, 0.0F);
            emitFloat151(buffer, 0.0F);
            emitFloat15(buffer, -1.0F);
            emitFloat36(buffer, 0.0F);
            emitFloat170(buffer, 0.0F);
            emitFloat46(buffer, -1.0F);
            emitFloat58(buffer, 0.0F);
        }
        // Locks the 393168 bytes written, at a 12-byte stride, for use as stream 1.
        this.quadBuffer.lockRegion(buffer.position(), 12, context.drawMode);
    }

    static ByteBuffer emitByte111(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat112(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte113(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte114(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat115(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat116(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat117(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitShort118(ByteBuffer buffer, short value)
    {return buffer.putShort(value)
;
    }

    static ByteBuffer emitByte119(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitShort120(ByteBuffer buffer, short value)
    {return buffer.putShort(value)
;
    }

    static ByteBuffer emitFloat121(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte122(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat123(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    /**
     * Unlocks only the per-frame sprite stream; the constant stream and index data are left as
     * they are.
     */
    final void releaseBuffers() {
        spriteBuffer.unlock();
    }

    static ByteBuffer emitByte124(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte125(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte126(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat127(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitShort128(ByteBuffer buffer, short value)
    {return buffer.putShort(value)
;
    }

    static ByteBuffer emitByte129(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat130(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat131(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte132(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat133(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte134(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte135(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte136(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte137(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte138(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte139(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat140(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    /**
     * Sizes the sprite stream for 8191 quads × 4 vertices × 24 bytes = 786336 bytes, enough for a
     * full batch written by emitQuads.
     */
    final void bindAttributes(Context2 context) {
        spriteBuffer.isReady(786336, 24);
    }

    static ByteBuffer emitFloat141(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat142(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte143(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat144(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte145(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat146(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte147(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat148(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat149(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat150(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat151(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte152(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat153(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    /**
     * Lighting is switched off for the whole pass and switched back on at the end. The context
     * alpha is saved in savedScale and restored before returning, even if batches changed it.
     */
    final void renderSorted(Context2 context, CacheBase cache) {
        context.setLighting(false);
        VertexBatcher.savedScale = context.alpha;
        float tx = context.viewMatrix.values[2]; // depth axis of the camera transform
        float ty = context.viewMatrix.values[6];
        float tz = context.viewMatrix.values[10];
        float tw = context.viewMatrix.values[14];
        // minKey starts at Integer.MAX_VALUE and maxKey at 0, so maxKey is never below 0. If every
        // key is negative, the range is measured up to 0.
        int n = 0;
        int minKey = Integer.MAX_VALUE;
        int maxKey = 0;
        // The cache is reached through an EntityHolder cursor whose head is a sentinel of a
        // circular list; both passes stop on returning to it.
        LinkNode head = (LinkNode)((Cursor2)((EntityHolder)cache).cursor).head;
        for (LinkNode node = head.next3; node != head; node = node.next3) {
            LayoutParams params = (LayoutParams)node;
            // The key is the dot product of the depth row with the whole-unit position, plus tw,
            // truncated toward zero by the int cast. Keys are stored in list order so the second
            // pass can read them back in step.
            int key = (int)(tx * (float)(params.stride >> 12) + ty * (float)(params.index >> 12) + tz * (float)(params.gap >> 12) + tw);
            if (key > maxKey) {
                maxKey = key;
            }
            if (key < minKey) {
                minKey = key;
            }
            binKeys[n++] = key;
        }
        // For a small range no shift is needed: keys -5 and 3 give range 8, so 10 bins are used,
        // -5 lands in bin 0 and 3 in bin 8. The +2 leaves headroom above the top key.
        int range = maxKey - minKey;
        int shift;
        if (range + 2 > 1600) {
            // A larger range is shifted right so that its bin index shrinks toward 1600. Any bin
            // that still lands at 1600 or above is skipped in the loop below.
            shift = 1 + IntMath.ilog(-1780900081, range) - binBits;
            range = (range >> shift) + 2;
        } else {
            shift = 0;
            range += 2;
        }
        LinkNode node = head.next3;
        int keyIndex = 0;
        // The index buffer and the handler state are set once for the whole pass, not per batch.
        context.setIndexBuffer(indexBuffer);
        BaseHandler handler = context.handler;
        handler.setBuffer(ByteBuffer2.DEFAULT);
        handler.buffer.clear();
        handler.index = -1;
        // lastLimit and lastEnabled describe the current batch. fresh = 1 means the next node
        // opens a new batch and its values become the batch's values.
        int lastLimit = -2;
        boolean lastEnabled = true;
        int fresh = 1;
        // Each pass of this loop builds and draws one batch. Only the first range bin counts are
        // cleared, because emitQuads reads no higher bins.
        while (node != head) {
            overflowUsed = 0;
            for (int bin = 0; bin < range; bin++) {
                binCounts[bin] = 0;
            }
            for (int o = 0; o < 64; o++) {
                overflowCounts[o] = 0;
            }
            while (node != head) {
                LayoutParams params = (LayoutParams)node;
                if (fresh != 0) {
                    lastLimit = params.limit;
                    lastEnabled = params.enabled;
                    fresh = 0;
                } else if (keyIndex > 0) {
                    // A change of texture id or enabled flag ends the batch without advancing node
                    // or keyIndex. The same node then opens the next batch with its key still
                    // aligned.
                    if (lastLimit != params.limit || lastEnabled != params.enabled) {
                        fresh = 1;
                        break;
                    }
                }
                // keyIndex is advanced before either skip check, so a skipped node still consumes
                // its own key and later keys stay matched to their nodes.
                int bin = (binKeys[keyIndex++] - minKey) >> shift;
                if (bin >= 1600) {
                    node = node.next3;
                    continue;
                }
                if (binCounts[bin] < 64) {
                    this.bins[bin][binCounts[bin]++] = params;
                } else {
                    // The first spill of a bin claims the next free overflow bin by encoding it
                    // into the count. If all 64 are claimed, or the claimed overflow bin already
                    // holds 768 records, the record is dropped from this batch.
                    if (binCounts[bin] == 64) {
                        if (overflowUsed == 64) {
                            node = node.next3;
                            continue;
                        }
                        binCounts[bin] += 1 + overflowUsed++;
                    }
                    if (overflowCounts[binCounts[bin] - 64 - 1] == 768) {
                        node = node.next3;
                        continue;
                    }
                    overflowBins[binCounts[bin] - 64 - 1][overflowCounts[binCounts[bin] - 64 - 1]++] = params;
                }
                node = node.next3;
            }
            // A negative texture id is passed on as -1. Records without the enabled flag are drawn
            // at alpha 1.0; enabled ones use the alpha saved on entry, and setAlpha is called only
            // when the value actually changes.
            handler.reader = context.textureSource.getTexture(lastLimit >= 0 ? lastLimit : -1);
            if (lastEnabled) {
                if (context.alpha != VertexBatcher.savedScale) {
                    context.setAlpha(VertexBatcher.savedScale);
                }
            } else if (context.alpha != 1.0F) {
                context.setAlpha(1.0F);
            }
            // Draws the batch just binned, reading bins range-1 down to 0.
            emitQuads(context, range);
        }
        // A batch drawn at alpha 1.0 may have left the context changed, so the alpha saved on
        // entry is put back before lighting is re-enabled.
        if (context.alpha != VertexBatcher.savedScale) {
            context.setAlpha(VertexBatcher.savedScale);
        }
        context.setLighting(true);
    }

    static ByteBuffer emitByte154(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte155(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat156(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat157(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte158(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat159(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitFloat160(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte161(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte162(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat163(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitShort164(ByteBuffer buffer, short value)
    {return buffer.putShort(value)
;
    }

    static ByteBuffer emitFloat165(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitByte166(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte167(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte168(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitByte169(ByteBuffer buffer, byte value)
    {return buffer.put(value)
;
    }

    static ByteBuffer emitFloat170(ByteBuffer buffer, float value)
    {return buffer.putFloat(value)
;
    }

    static ByteBuffer emitShort171(ByteBuffer buffer, short value)
    {return buffer.putShort(value)
;
    }
}
