/*
 * Decompresses a bzip2-format stream from an input array into a caller-supplied output array. All
 * decoder state, including the bit reader, the Huffman tables, the move-to-front list and the
 * resume variables, lives in one static cache object, so decompress locks it for the whole call.
 * For each block, decompressBlocks reads the header, the symbol bitmap, the selectors and the code
 * lengths, then decodes symbols into tt. It then builds the inverse Burrows-Wheeler links in tt's
 * upper bits. Finally decodeMtfAndRle follows those links and expands runs into the output, until
 * a first byte of 23 appears or the output fills.
 */
package unnamed;

final class Bzip2Decoder {
	/**
	 * Shared by every call, which is why decompress synchronizes on it.
	 */
	private static CacheBase cache = CacheFactory.create(true, new Snapshot(85));

	private static final byte readBit(CacheBase state) {
		return (byte) readBits(1, state);
	}

	/**
	 * Reads bits most significant first. While fewer than n bits are buffered, the next input byte
	 * is shifted into the low end of the cursor and inputPos advances.
	 */
	private static final int readBits(int n, CacheBase state) {
		while (true) {
			if (((BitCounter) ((EntityHolder) state).data).bitCount * -521859743 >= n) {
				// Shifting right by bitCount - n and masking with (1 << n) - 1 keeps the oldest n
				// unread bits. For example, n = 3 with 10 bits held shifts by 7 and keeps the low
				// three.
				int bits = ((Cursor3) ((EntityHolder) state).data).cursor * -1220685151 >> ((BitCounter) ((EntityHolder) state).data).bitCount * -521859743 - n & (1 << n) - 1;
				((BitCounter) ((EntityHolder) state).data).bitCount -= n * -34318687;
				return bits;
			}

			((Cursor3) ((EntityHolder) state).data).cursor = (((Cursor3) ((EntityHolder) state).data).cursor * -1220685151 << 8 | ((byte[]) ((ColumnsB) state).input)[((InputPosition) ((EntityHolder) state).data).inputPos * -1711197587] & 255) * 763793761;
			((BitCounter) ((EntityHolder) state).data).bitCount -= 274549496;
			((InputPosition) ((EntityHolder) state).data).inputPos += 384477029;
			((Settings) ((EntityHolder) state).data).guard += 2069769539;
			if (((Settings) ((EntityHolder) state).data).guard * -1703098517 == 0) {
			}
		}
	}

	/**
	 * Walks the tt links from tp and writes bytes to output until the block ends or remaining
	 * reaches zero. Four equal bytes in a row are followed by a count of extra copies. Every local
	 * is loaded from and stored back to state, so a run cut off by a full output is kept.
	 */
	private static final void decodeMtfAndRle(CacheBase state) {
		byte lastByte = ((Counter) ((ArrayFrame) state).counterState).runByte;
		int run = ((Numbers) ((EntityHolder) state).data).runLength * 2107456049;
		int i = ((ScaleSettings) ((EntityHolder) state).data).tPos * -1714199791;
		int next = ((IntFrame) ((EntityHolder) state).data).lastByte * -234144631;
		int[] tt = TtHolder.tt;
		int tp = ((Stats) ((EntityHolder) state).data).tPtr * 806512971;
		byte[] output = (byte[]) ((OutputHolder) state).output;
		int outPos = ((Config) ((EntityHolder) state).data).outPos * 474373989;
		int remaining = ((SizeZ) ((EntityHolder) state).data).remaining * -1974310429;
		// Kept so the number of bytes written in this call is origRem - remaining.
		int origRem = remaining;
		// i counts the tt entries consumed, and the block is exhausted at one past the stored
		// block limit.
		int endOfFrame = ((Counter2) ((EntityHolder) state).data).blockLimit * 1554438197 + 1;

		l1:
		while (true) {
			// Flushes a pending run of lastByte first, and leaves with run unchanged if the output
			// fills part-way.
			if (run > 0) {
				while (true) {
					if (remaining == 0) {
						break l1;
					}

					// The last copy ends the run without decrementing run, so run is left as set
					// and is reset by the next byte decoded.
					if (run == 1) {
						if (remaining == 0) {
							run = 1;
							break l1;
						}

						output[outPos] = lastByte;
						++outPos;
						--remaining;
						break;
					}

					output[outPos] = lastByte;
					--run;
					++outPos;
					--remaining;
				}
			}

			while (true) {
				if (i == endOfFrame) {
					run = 0;
					break;
				}

				// Each tt entry holds a byte in its low 8 bits and the index of the next entry
				// above them.
				lastByte = (byte) next;
				int entry = tt[tp];
				byte sym = (byte) entry;
				tp = entry >> 8;
				++i;
				// A byte unlike the one after it is written once.
				if (sym != next) {
					next = sym;
					if (remaining == 0) {
						run = 1;
						break;
					}

					output[outPos] = lastByte;
					++outPos;
					--remaining;
				} else {
					// Counts equal bytes up to four, and any differing byte or the end of the
					// block leaves run as 2 or 3 for the flush at the top.
					if (i != endOfFrame) {
						run = 2;
						entry = tt[tp];
						sym = (byte) entry;
						tp = entry >> 8;
						if (++i == endOfFrame) {
							continue l1;
						}

						if (sym != next) {
							next = sym;
							continue l1;
						}

						run = 3;
						entry = tt[tp];
						sym = (byte) entry;
						tp = entry >> 8;
						if (++i == endOfFrame) {
							continue l1;
						}

						if (sym != next) {
							next = sym;
							continue l1;
						}

						// four equal bytes are followed by an extra repeat count
						entry = tt[tp];
						sym = (byte) entry;
						int nextPtr = entry >> 8;
						++i;
						// The byte after four equal ones is a count, so a count of 3 gives run = 7
						// copies.
						run = (sym & 255) + 4;
						entry = tt[nextPtr];
						next = (byte) entry;
						tp = entry >> 8;
						++i;
						continue l1;
					}

					// The last byte of the block, equal to the one before it, is written singly.
					if (remaining == 0) {
						run = 1;
						break;
					}

					output[outPos] = lastByte;
					++outPos;
					--remaining;
				}
			}

			break;
		}

		// Running total of bytes produced across calls.
		int producedBefore = ((Heading) ((EntityHolder) state).data).produced * -1195696139;
		((Heading) ((EntityHolder) state).data).produced += (origRem - remaining) * -1899670435;
		if (((Heading) ((EntityHolder) state).data).produced * -1195696139 < producedBefore) {
		}

		((Counter) ((ArrayFrame) state).counterState).runByte = lastByte;
		((Numbers) ((EntityHolder) state).data).runLength = run * 1690164945;
		((ScaleSettings) ((EntityHolder) state).data).tPos = i * -2034635279;
		((IntFrame) ((EntityHolder) state).data).lastByte = next * -402589255;
		// Writes the loop state back so that a later call resumes exactly where this one stopped.
		TtHolder.tt = tt;
		((Stats) ((EntityHolder) state).data).tPtr = tp * 333371491;
		((OutputHolder) state).output = output;
		((Config) ((EntityHolder) state).data).outPos = outPos * -1221412243;
		((SizeZ) ((EntityHolder) state).data).remaining = remaining * -1427889205;
	}

	/**
	 * Points the shared state at the buffers, sets remaining to outLen and clears the bit buffer
	 * before decoding. It returns the number of bytes written, outLen minus what remains.
	 */
	static final int decompress(byte[] output, int outLen, byte[] input, int inLen, int inOffset) {
		synchronized (cache) {
			((ColumnsB) cache).input = input;
			((InputPosition) ((EntityHolder) cache).data).inputPos = inOffset * 384477029;
			((OutputHolder) cache).output = output;
			((Config) ((EntityHolder) cache).data).outPos = 0;
			((SizeZ) ((EntityHolder) cache).data).remaining = outLen * -1427889205;
			((BitCounter) ((EntityHolder) cache).data).bitCount = 0;
			((Cursor3) ((EntityHolder) cache).data).cursor = 0;
			((Settings) ((EntityHolder) cache).data).guard = 0;
			((Heading) ((EntityHolder) cache).data).produced = 0;
			decompressBlocks(cache);
			int written = outLen - ((SizeZ) ((EntityHolder) cache).data).remaining * -1974310429;
			((ColumnsB) cache).input = null;
			((OutputHolder) cache).output = null;
			return written;
		}
	}

	/**
	 * Builds canonical Huffman tables. perm lists symbols by code length, limit[len] is the
	 * largest code of that length, and base[len] is subtracted to index perm. For example, lengths
	 * {1,2,2} give perm [0,1,2], limit[1]=0, limit[2]=3 and base[2]=1, so code 10 (value 2) maps
	 * to perm[1] and code 11 (value 3) maps to perm[2].
	 */
	private static final void createDecodeTables(int[] limit, int[] base, int[] perm, byte[] codeLengths, int minCodeLength, int maxCodeLength, int alphaSize) {
		int pp = 0;

		// Symbols are ordered by length and then by symbol value, which is the canonical code
		// order.
		for (int i = minCodeLength; i <= maxCodeLength; ++i) {
			for (int j = 0; j < alphaSize; ++j) {
				if (codeLengths[j] == i) {
					perm[pp] = j;
					++pp;
				}
			}
		}

		// 23 slots leave room for base[len + 1] and base[len] at the longest length read.
		for (int i = 0; i < 23; ++i) {
			base[i] = 0;
		}

		// base[len + 1] counts the symbols of each length.
		for (int i = 0; i < alphaSize; ++i) {
			++base[codeLengths[i] + 1];
		}

		// After the prefix sum, base[i] is the number of symbols shorter than i.
		for (int i = 1; i < 23; ++i) {
			base[i] += base[i - 1];
		}

		for (int i = 0; i < 23; ++i) {
			limit[i] = 0;
		}

		int vec = 0;

		// Codes of each length follow the last code of the previous length, doubled.
		for (int i = minCodeLength; i <= maxCodeLength; ++i) {
			int v2 = vec + (base[i + 1] - base[i]);
			limit[i] = v2 - 1;
			vec = v2 << 1;
		}

		// Turns base into the offset between a code value and its index in perm.
		for (int i = minCodeLength + 1; i <= maxCodeLength; ++i) {
			base[i] = (limit[i - 1] + 1 << 1) - base[i];
		}

	}

	private static final byte readByte(CacheBase state) {
		return (byte) readBits(8, state);
	}

	/**
	 * Decodes blocks until an end byte, or until decodeMtfAndRle leaves a block unfinished because
	 * the output is full.
	 */
	private static final void decompressBlocks(CacheBase state) {
		int minLen = 0;
		int[] limit = null;
		int[] base = null;
		int[] perm = null;
		((BlockSizeHolder) ((EntityHolder) state).data).blockSize = -285024409;
		// Allocated once and reused by later calls.
		if (TtHolder.tt == null) {
			TtHolder.tt = new int[((BlockSizeHolder) ((EntityHolder) state).data).blockSize * -1211350944];
		}

		int moreBlocks = 1;
		while (moreBlocks != 0) {
			// A header byte of 23 ends the stream.
			if (readByte(state) == 23) {
				return;
			}

			// the remaining header bytes are read and discarded
			readByte(state);
			readByte(state);
			readByte(state);
			readByte(state);
			readByte(state);
			readByte(state);
			readByte(state);
			readByte(state);
			readByte(state);
			// One flag bit is consumed so that later fields stay aligned.
			if (readBit(state) != 0) {
			}

			((Refs) ((EntityHolder) state).data).origPtr = 0;
			// Three bytes form the 24-bit origin pointer, high byte first.
			byte ptrByte = readByte(state);
			((Refs) ((EntityHolder) state).data).origPtr = (((Refs) ((EntityHolder) state).data).origPtr * -813187123 << 8 | ptrByte & 255) * -851229435;
			ptrByte = readByte(state);
			((Refs) ((EntityHolder) state).data).origPtr = (((Refs) ((EntityHolder) state).data).origPtr * -813187123 << 8 | ptrByte & 255) * -851229435;
			ptrByte = readByte(state);
			((Refs) ((EntityHolder) state).data).origPtr = (((Refs) ((EntityHolder) state).data).origPtr * -813187123 << 8 | ptrByte & 255) * -851229435;
			// A two-level bitmap, in which each set bit of the first 16 enables a group of 16 byte
			// values read next.
			for (int i = 0; i < 16; ++i) {
				if (readBit(state) == 1) {
					((boolean[]) ((Holder) state).inUse16)[i] = true;
				} else {
					((boolean[]) ((Holder) state).inUse16)[i] = false;
				}
			}

			for (int i = 0; i < 256; ++i) {
				((boolean[]) ((Entity) state).inUse256)[i] = false;
			}

			for (int i = 0; i < 16; ++i) {
				if (((boolean[]) ((Holder) state).inUse16)[i]) {
					for (int j = 0; j < 16; ++j) {
						if (readBit(state) == 1) {
							((boolean[]) ((Entity) state).inUse256)[i * 16 + j] = true;
						}
					}
				}
			}

			buildSymbolMap(state);
			// Two extra symbols cover the run codes 0 and 1 and the end-of-block code, since MTF
			// symbols take 2 to inUseCount.
			int alphaSize = ((SymbolCount) ((EntityHolder) state).data).inUseCount * -468134489 + 2;
			// Group count in 3 bits, then selector count in 15 bits.
			int groupCount = readBits(3, state);
			int selectorCount = readBits(15, state);

			// Each selector is a unary number, with one bits counted up to a zero bit.
			for (int i = 0; i < selectorCount; ++i) {
				int j = 0;
				while (readBit(state) != 0) {
					++j;
				}

				((byte[]) ((SelectorMtfHolder) state).selectorMtf)[i] = (byte) j;
			}

			byte[] groupOrder = new byte[6];

			for (byte g = 0; g < groupCount; ++g) {
				groupOrder[g] = g;
			}

			// Undoes move-to-front on the selectors. For example, with order [0,1,2] the value 2
			// selects group 2 and the order becomes [2,0,1].
			for (int i = 0; i < selectorCount; ++i) {
				byte pos = ((byte[]) ((SelectorMtfHolder) state).selectorMtf)[i];
				byte group = groupOrder[pos];
				for (; pos > 0; --pos) {
					groupOrder[pos] = groupOrder[pos - 1];
				}

				groupOrder[0] = group;
				((byte[]) ((SelectorTable) state).selectors)[i] = group;
			}

			for (int g = 0; g < groupCount; ++g) {
				// Code lengths are delta coded from a 5-bit start: bits 10 add one and 11 subtract
				// one, and a 0 bit ends the symbol.
				int curr = readBits(5, state);

				for (int i = 0; i < alphaSize; ++i) {
					while (readBit(state) != 0) {
						if (readBit(state) == 0) {
							++curr;
						} else {
							--curr;
						}
					}

					((byte[][]) ((CodeTables) state).codeLengths)[g][i] = (byte) curr;
				}
			}

			for (int g = 0; g < groupCount; ++g) {
				// minLength starts above any length read, so the first symbol always lowers it.
				int minLength = 32;
				int maxLength = 0;

				for (int i = 0; i < alphaSize; ++i) {
					if (((byte[][]) ((CodeTables) state).codeLengths)[g][i] > maxLength) {
						maxLength = ((byte[][]) ((CodeTables) state).codeLengths)[g][i];
					}

					if (((byte[][]) ((CodeTables) state).codeLengths)[g][i] < minLength) {
						minLength = ((byte[][]) ((CodeTables) state).codeLengths)[g][i];
					}
				}

				createDecodeTables(((int[][]) ((Registry3) state).limit)[g], ((int[][]) ((ShaderTable) state).base)[g], ((int[][]) ((ResourceRef) state).perm)[g], ((byte[][]) ((CodeTables) state).codeLengths)[g], minLength, maxLength, alphaSize);
				((int[]) ((MinLengths) state).minLengths)[g] = minLength;
			}

			// The highest symbol value ends the block.
			int endOfBlock = ((SymbolCount) ((EntityHolder) state).data).inUseCount * -468134489 + 1;
			int groupIndex = -1;
			int groupPos = 0;

			for (int i = 0; i <= 255; ++i) {
				((int[]) ((Container) state).counts)[i] = 0;
			}

			// Lays out 16 lists of 16 entries at the end of a 4096-byte buffer, with mtfBase[i]
			// marking the start of list i. Initially list 0 holds 0 to 15 at 3840.
			int k = 4095;

			for (int i = 15; i >= 0; --i) {
				for (int j = 15; j >= 0; --j) {
					((byte[]) ((CellWorld) state).mtf)[k] = (byte) (i * 16 + j);
					--k;
				}

				((int[]) ((Snapshot) state).mtfBase)[i] = k + 1;
			}

			int count = 0;
			// a new coding table is selected every 50 symbols
			if (groupPos == 0) {
				++groupIndex;
				groupPos = 50;
				byte group = ((byte[]) ((SelectorTable) state).selectors)[groupIndex];
				minLen = ((int[]) ((MinLengths) state).minLengths)[group];
				limit = ((int[][]) ((Registry3) state).limit)[group];
				perm = ((int[][]) ((ResourceRef) state).perm)[group];
				base = ((int[][]) ((ShaderTable) state).base)[group];
			}

			--groupPos;
			// Reads minLen bits, then appends one bit at a time until the value is at most limit
			// of the current length.
			int zn = minLen;
			int zvec = readBits(zn, state);
			for (; zvec > limit[zn]; zn++, zvec = zvec << 1 | readBit(state)) {
			}

			int sym = perm[zvec - base[zn]];

			while (sym != endOfBlock) {
				// Symbol s moves the entry at move-to-front index s - 1 to the front.
				if (sym != 0 && sym != 1) {
					int nn = sym - 1;
					byte value;
					// Indexes below 16 stay inside the front list, so shifting that list alone is
					// enough.
					if (nn < 16) {
						int pos = ((int[]) ((Snapshot) state).mtfBase)[0];
						value = ((byte[]) ((CellWorld) state).mtf)[pos + nn];

						for (; nn > 3; nn -= 4) {
							int z = pos + nn;
							((byte[]) ((CellWorld) state).mtf)[z] = ((byte[]) ((CellWorld) state).mtf)[z - 1];
							((byte[]) ((CellWorld) state).mtf)[z - 1] = ((byte[]) ((CellWorld) state).mtf)[z - 2];
							((byte[]) ((CellWorld) state).mtf)[z - 2] = ((byte[]) ((CellWorld) state).mtf)[z - 3];
							((byte[]) ((CellWorld) state).mtf)[z - 3] = ((byte[]) ((CellWorld) state).mtf)[z - 4];
						}

						for (; nn > 0; --nn) {
							((byte[]) ((CellWorld) state).mtf)[pos + nn] = ((byte[]) ((CellWorld) state).mtf)[pos + nn - 1];
						}

						((byte[]) ((CellWorld) state).mtf)[pos] = value;
					} else {
						// For example, nn = 37 is entry 5 of list 2.
						int lno = nn / 16;
						int off = nn % 16;
						int pos = ((int[]) ((Snapshot) state).mtfBase)[lno] + off;
						value = ((byte[]) ((CellWorld) state).mtf)[pos];

						for (; pos > ((int[]) ((Snapshot) state).mtfBase)[lno]; --pos) {
							((byte[]) ((CellWorld) state).mtf)[pos] = ((byte[]) ((CellWorld) state).mtf)[pos - 1];
						}

						// After the shift, list lno starts one slot later.
						++((int[]) ((Snapshot) state).mtfBase)[lno];

						// Each earlier list gives its last entry to the front of the next one and
						// starts one slot earlier, so every list keeps 16 entries.
						for (; lno > 0; --lno) {
							--((int[]) ((Snapshot) state).mtfBase)[lno];
							((byte[]) ((CellWorld) state).mtf)[((int[]) ((Snapshot) state).mtfBase)[lno]] = ((byte[]) ((CellWorld) state).mtf)[((int[]) ((Snapshot) state).mtfBase)[lno - 1] + 16 - 1];
						}

						--((int[]) ((Snapshot) state).mtfBase)[0];
						((byte[]) ((CellWorld) state).mtf)[((int[]) ((Snapshot) state).mtfBase)[0]] = value;
						// the move-to-front list reached the start of its buffer, so it is packed back to the end
						if (((int[]) ((Snapshot) state).mtfBase)[0] == 0) {
							// Packs the lists back against the end of the buffer so the front list
							// can grow downward again.
							k = 4095;

							for (int i = 15; i >= 0; --i) {
								for (int j = 15; j >= 0; --j) {
									((byte[]) ((CellWorld) state).mtf)[k] = ((byte[]) ((CellWorld) state).mtf)[((int[]) ((Snapshot) state).mtfBase)[i] + j];
									--k;
								}

								((int[]) ((Snapshot) state).mtfBase)[i] = k + 1;
							}
						}
					}

					// tt gets the original byte value in its low bits, and counts tallies each
					// value for cftab.
					++((int[]) ((Container) state).counts)[((byte[]) ((SymbolMap) state).seqToUnseq)[value & 255] & 255];
					TtHolder.tt[count] = ((byte[]) ((SymbolMap) state).seqToUnseq)[value & 255] & 255;
					++count;
					if (groupPos == 0) {
						++groupIndex;
						groupPos = 50;
						byte group = ((byte[]) ((SelectorTable) state).selectors)[groupIndex];
						minLen = ((int[]) ((MinLengths) state).minLengths)[group];
						limit = ((int[][]) ((Registry3) state).limit)[group];
						perm = ((int[][]) ((ResourceRef) state).perm)[group];
						base = ((int[][]) ((ShaderTable) state).base)[group];
					}

					--groupPos;
					zn = minLen;
					zvec = readBits(zn, state);
					for (; zvec > limit[zn]; zn++, zvec = zvec << 1 | readBit(state)) {
					}

					sym = perm[zvec - base[zn]];
					continue;
				}

				// symbols 0 and 1 encode a run length of the front byte
				int es = -1;
				int n = 1;

				// The run symbols form a base-2 number whose digits are 1 and 2. For example,
				// symbols 1 then 0 give -1 + 2 + 2, plus one at the end, which is 4 copies.
				while (true) {
					if (sym == 0) {
						es += 1 * n;
					} else if (sym == 1) {
						es += 2 * n;
					}

					n *= 2;
					if (groupPos == 0) {
						++groupIndex;
						groupPos = 50;
						byte group = ((byte[]) ((SelectorTable) state).selectors)[groupIndex];
						minLen = ((int[]) ((MinLengths) state).minLengths)[group];
						limit = ((int[][]) ((Registry3) state).limit)[group];
						perm = ((int[][]) ((ResourceRef) state).perm)[group];
						base = ((int[][]) ((ShaderTable) state).base)[group];
					}

					--groupPos;
					zn = minLen;
					zvec = readBits(zn, state);
					for (; zvec > limit[zn]; zn++, zvec = zvec << 1 | readBit(state)) {
					}

					sym = perm[zvec - base[zn]];
					// The symbol that ends the run is kept in sym, so the outer loop handles it
					// next.
					if (sym != 0 && sym != 1) {
						++es;
						// A run repeats the byte at the front of the move-to-front list, which
						// does not move.
						byte value = ((byte[]) ((SymbolMap) state).seqToUnseq)[((byte[]) ((CellWorld) state).mtf)[((int[]) ((Snapshot) state).mtfBase)[0]] & 255];
						((int[]) ((Container) state).counts)[value & 255] += es;

						for (; es > 0; --es) {
							TtHolder.tt[count] = value & 255;
							++count;
						}
						break;
					}
				}
			}

			((Numbers) ((EntityHolder) state).data).runLength = 0;
			((Counter) ((ArrayFrame) state).counterState).runByte = 0;
			((int[]) ((Cursor2) state).cftab)[0] = 0;

			// cftab[b] becomes the number of bytes in the block smaller than b.
			for (int i = 1; i <= 256; ++i) {
				((int[]) ((Cursor2) state).cftab)[i] = ((int[]) ((Container) state).counts)[i - 1];
			}

			for (int i = 1; i <= 256; ++i) {
				((int[]) ((Cursor2) state).cftab)[i] += ((int[]) ((Cursor2) state).cftab)[i - 1];
			}

			// Each entry is linked to the slot of its byte in sorted order, which stores the
			// inverse Burrows-Wheeler link in the upper bits.
			for (int i = 0; i < count; ++i) {
				byte value = (byte) (TtHolder.tt[i] & 255);
				TtHolder.tt[((int[]) ((Cursor2) state).cftab)[value & 255]] |= i << 8;
				++((int[]) ((Cursor2) state).cftab)[value & 255];
			}

			((Stats) ((EntityHolder) state).data).tPtr = (TtHolder.tt[((Refs) ((EntityHolder) state).data).origPtr * -813187123] >> 8) * 333371491;
			((ScaleSettings) ((EntityHolder) state).data).tPos = 0;
			((Stats) ((EntityHolder) state).data).tPtr = TtHolder.tt[((Stats) ((EntityHolder) state).data).tPtr * 806512971] * 333371491;
			((IntFrame) ((EntityHolder) state).data).lastByte = (byte) (((Stats) ((EntityHolder) state).data).tPtr * 806512971 & 255) * -402589255;
			((Stats) ((EntityHolder) state).data).tPtr = (((Stats) ((EntityHolder) state).data).tPtr * 806512971 >> 8) * 333371491;
			((ScaleSettings) ((EntityHolder) state).data).tPos -= 2034635279;
			((Counter2) ((EntityHolder) state).data).blockLimit = count * 1448589853;
			// Reads the first byte and pointer from the origin link before expanding the block.
			decodeMtfAndRle(state);
			// The loop goes on to the next block only when this block was fully consumed and no
			// run is pending.
			if (((ScaleSettings) ((EntityHolder) state).data).tPos * -1714199791 == ((Counter2) ((EntityHolder) state).data).blockLimit * 1554438197 + 1 && ((Numbers) ((EntityHolder) state).data).runLength * 2107456049 == 0) {
				moreBlocks = 1;
			} else {
				moreBlocks = 0;
			}
		}

	}

	/**
	 * Lists the used byte values in ascending order, so sequence index i maps to seqToUnseq[i].
	 */
	private static final void buildSymbolMap(CacheBase state) {
		((SymbolCount) ((EntityHolder) state).data).inUseCount = 0;

		for (int i = 0; i < 256; ++i) {
			if (((boolean[]) ((Entity) state).inUse256)[i]) {
				((byte[]) ((SymbolMap) state).seqToUnseq)[((SymbolCount) ((EntityHolder) state).data).inUseCount * -468134489] = (byte) i;
				((SymbolCount) ((EntityHolder) state).data).inUseCount += 625639959;
			}
		}

	}
}
