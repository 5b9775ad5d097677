/*
 * Reads a residue setup from the VorbisDecoder bit stream in its constructor, then decodes one
 * vector into dest per decodeResidue call. Decoding clears dest and runs 8 passes over the
 * partitions between the start and end offsets: pass 0 decodes each group's classifications from
 * the classifying codebook, and every pass adds vectors from the codebook that codebookMap gives
 * for that class and pass. Mode 0 spreads each vector across its partition with a step; other
 * modes lay values out in order.
 */
package unnamed;

final class ResidueDecoder {
    final void decodeResidue(float[] dest, int n, boolean skip) {
        int i, j, k;

        // 初始化输出为0
        for (i = 0; i < n; i++) {
            dest[i] = 0.0f;
        }

        // 如果跳过，直接返回
        if (skip) {
            return;
        }

        // 获取配置
        int classes = VorbisDecoder.codebooks[mapIndex].dimensions;  // 分类数量
        // begin and end are clamped to n, and partitions counts whole stride-sized chunks: begin
        // 0, end 100, stride 32, n 256 gives 3.
        int begin = Math.min(startOffset, n);
        int end = Math.min(totalLength, n);
        int partitions = end > begin ? (end - begin) / stride : 0;   // 分区数量

        // One class per partition, filled during pass 0 and reused by passes 1 to 7.
        int[] partClass = new int[partitions];

        // 依次处理 8 个解码轮次
        for (int pass = 0; pass < 8; pass++) {
            j = 0;

            while (j < partitions) {
                // 第一次遍历处理分区分类
                if (pass == 0) {
                    // 解码分区分类
                    int vqClass = VorbisDecoder.codebooks[mapIndex].decodeEntry();
                    // The codeword holds classes digits in base entryCount, the last digit going
                    // to the highest partition: entryCount 4, classes 2, codeword 9 gives
                    // partClass[j+1] = 1 and partClass[j] = 2; digits past the last partition are
                    // dropped.
                    for (i = classes - 1; i >= 0; i--) {
                        if (j + i < partitions) {
                            partClass[j + i] = vqClass % entryCount;
                        }
                        vqClass = vqClass / entryCount;
                    }
                }

                // 解码实际分区
                for (i = 0; i < classes; i++) {
                    int vqClass = partClass[j];
                    // A negative entry means this class adds nothing in this pass.
                    int vqSelect = codebookMap[vqClass * 8 + pass];

                    if (vqSelect >= 0) {
                        int offset = startOffset + j * stride;

                        // 根据类型解码
                        if (mode == 0) {
                            // 格式 0：交错解码
                            int step = stride / VorbisDecoder.codebooks[vqSelect].dimensions;
                            for (k = 0; k < step; k++) {
                                float[] vector = VorbisDecoder.codebooks[vqSelect].getVector();
                                for (int l = 0; l < VorbisDecoder.codebooks[vqSelect].dimensions; l++) {
                                    dest[offset + k + l * step] += vector[l];
                                }
                            }
                        } else {
                            // 其他格式：连续解码
                            k = 0;
                            while (k < stride) {
                                float[] vector = VorbisDecoder.codebooks[vqSelect].getVector();
                                for (int l = 0; l < VorbisDecoder.codebooks[vqSelect].dimensions; l++) {
                                    // Writes at or past n are dropped, though k still advances so
                                    // the next vector starts in place.
                                    if (offset + k < n) {
                                        dest[offset + k] += vector[l];
                                    }
                                    k++;
                                }
                            }
                        }
                    }

                    j++;
                    // Ends the group early when the last partition is reached before classes
                    // partitions are done.
                    if (j >= partitions) {
                        break;
                    }
                }
            }
        }
    }

    int startOffset;
    int totalLength;
    int stride;
    int entryCount;
    int mapIndex;
    int mode;
    int[] codebookMap;

    ResidueDecoder() {
        // Fields are read in stream order, so this sequence must match the encoded header exactly.
        mode = VorbisDecoder.readBits(16);
        startOffset = VorbisDecoder.readBits(24);
        totalLength = VorbisDecoder.readBits(24);
        stride = VorbisDecoder.readBits(24) + 1;
        entryCount = VorbisDecoder.readBits(6) + 1;
        mapIndex = VorbisDecoder.readBits(8);

        // 读取 cascade 信息
        int[] cascade = new int[entryCount];
        for (int i = 0; i < entryCount; i++) {
            int low = VorbisDecoder.readBits(3);
            boolean bitflag = (VorbisDecoder.readFlag() != 0);
            int high = 0;
            if (bitflag) {
                high = VorbisDecoder.readBits(5);
            }
            // low covers passes 0 to 2 and high passes 3 to 7, so any class using a pass above 2
            // needs the flag set.
            cascade[i] = high << 3 | low;
        }

        // 读取码本映射
        codebookMap = new int[entryCount * 8];
        for (int i = 0; i < entryCount * 8; i++) {
            // Bit i & 7 of class i >> 3's cascade says whether that pass has a codebook: cascade 5
            // reads books for passes 0 and 2 only.
            boolean bitflag = (cascade[i >> 3] & (1 << (i & 7))) != 0;
            codebookMap[i] = bitflag ? VorbisDecoder.readBits(8) : -1;
        }
    }
}
