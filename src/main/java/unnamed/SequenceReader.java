package unnamed;

/**
 * Walks the tracks of a standard MIDI file side by side: each track keeps its read position and the
 * tick of its next event, so the earliest event of all tracks can be taken next.
 */
final class SequenceReader {
	private final WidgetLayout stream;
	private final int[] trackStarts;
	private final int[] trackPositions;
	private final int[] runningStatus;
	int[] trackTicks;
	private int currentTrack;

	SequenceReader(byte[] data) {
		stream = new WidgetLayout(data);
		// Skips the "MThd" tag, the header length and the format word, 4 + 4 + 2 = 10 bytes, to
		// reach the track count.
		stream.position = 10 * -325114581;
		int tracks = stream.readUnsignedShort(-957401312);
		// The division word is passed over; ticks stay raw.
		stream.readUnsignedShort(-957401312);
		trackStarts = new int[tracks];
		trackPositions = new int[tracks];
		runningStatus = new int[tracks];
		trackTicks = new int[tracks];
		for (int track = 0; track < tracks; track++) {
			// Each chunk's "MTrk" tag is skipped unread, so tracks are taken in file order.
			stream.readInt(-957401312);
			int length = stream.readInt(-957401312);
			// Records where the track's events begin, then jumps past its data by the chunk
			// length.
			trackStarts[track] = stream.position * 1031303555;
			stream.position += length * -325114581;
		}
	}

	final int getTrackCount() {
		return trackStarts.length;
	}

	/** Continues reading the track where it stopped last. */
	final void gotoTrack(int track) {
		currentTrack = track;
		// 0 means the track is not read yet; no track data can begin at offset 0, where the header
		// lies.
		stream.position = (trackPositions[track] == 0 ? trackStarts[track] : trackPositions[track]) * -325114581;
	}

	final void markTrackPosition(int track) {
		trackPositions[track] = stream.position * 1031303555;
	}

	final void readDeltaTime(int track) {
		// Delta times add up, so trackTicks holds the absolute tick of the track's next event.
		trackTicks[track] += stream.readVarInt((byte) 59);
	}

	/** The track whose next event comes first; a finished track's tick is -1. */
	final int getEarliestTrack() {
		int earliest = -1;
		for (int track = 0; track < trackTicks.length; track++) {
			// Ties go to the lower track, since only a strictly earlier tick replaces it.
			if (trackTicks[track] >= 0 && (earliest < 0 || trackTicks[track] < trackTicks[earliest])) {
				earliest = track;
			}
		}
		return earliest;
	}

	/**
	 * Reads one event of the track: a channel message comes back as status | data1 << 8 | data2 << 16,
	 * a meta or system event as its status, and the end of the track as 1.
	 */
	final int readMessage(int track) {
		// Peeked, not read: under running status this byte is data and must stay for the reads
		// below.
		int status = stream.payload[stream.position * 1031303555] & 0xff;
		if (status < 128) {
			// Running status: a byte below 128 is data, and the track's last status applies.
			status = runningStatus[track];
		} else {
			stream.readUnsignedByte(-922414264);
		}
		runningStatus[track] = status;
		if (status == 255) {
			int type = stream.readUnsignedByte(-922414264);
			int length = stream.readVarInt((byte) 59);
			stream.position += length * -325114581;
			// Meta type 47 ends the track; every other meta event is skipped and reported as 255.
			return type == 47 ? 1 : status;
		}
		if (status >= 240) {
			// Any other status of 240 and up is taken as a length-prefixed system event and
			// skipped.
			stream.position += stream.readVarInt((byte) 59) * -325114581;
			return status;
		}
		int message = status | stream.readUnsignedByte(-922414264) << 8;
		int kind = status & 0xf0;
		// 0xC0 and 0xD0 messages carry one data byte, the rest two: 0x90, 60, 100 gives 0x90 | 60
		// << 8 | 100 << 16 = 0x643C90.
		if (kind != 192 && kind != 208) {
			message |= stream.readUnsignedByte(-922414264) << 16;
		}
		return message;
	}

	/** Marks the track last read as finished. */
	final void endTrack() {
		// -1 drops the track from getEarliestTrack; isDone turns true once every track is -1.
		trackTicks[currentTrack] = -1;
	}

	final boolean isDone() {
		return getEarliestTrack() < 0;
	}
}
