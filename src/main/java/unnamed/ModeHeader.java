/*
 * Reads one header record from VorbisDecoder's shared bit stream. count is 1 unless a flag bit is
 * set, in which case it is 1 to 16 from four bits. extraParam is read only when count exceeds 1.
 * The record ends with count groups of three bytes, of which the second and third are kept.
 */
package unnamed;

final class ModeHeader {
	int extraParam;
	int count;
	int[] firstValues;
	int[] secondValues;

	ModeHeader() {
		// fields are read in order from the decoder's shared bit stream
		VorbisDecoder.readBits(16);

		count = VorbisDecoder.readBit() != 0 ? VorbisDecoder.readBits(4) + 1 : 1;

		if (VorbisDecoder.readBit() != 0) VorbisDecoder.readBits(8);

		VorbisDecoder.readBits(2);

		if (count > 1) extraParam = VorbisDecoder.readBits(4);

		firstValues = new int[count];
		secondValues = new int[count];

		for (int t = 0; t < count; t++) {
			VorbisDecoder.readBits(8);
			firstValues[t] = VorbisDecoder.readBits(8);
			secondValues[t] = VorbisDecoder.readBits(8);
		}
	}
}
