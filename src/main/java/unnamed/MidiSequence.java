/*
 * Converts a compact, column-packed music resource into standard MIDI file bytes in data, and on
 * demand indexes which notes each instrument strikes. The constructor makes two passes: the first
 * counts event kinds and controller kinds to size the output exactly and to find where each value
 * section starts, the second rebuilds every track by pulling opcodes, delta times and value deltas
 * from separate cursors. Channel, key, velocities, pressures, pitch bend and controller values are
 * running totals shared across all tracks, never reset per track. prepare() then walks data in
 * tick order to fill cache, and clear() empties it so the next prepare() rebuilds it.
 */
package unnamed;

final class MidiSequence extends AbstractTask {
	
	/**
	 * Null until prepare() builds it and again after clear(); it maps an instrument number to a
	 * node whose target holds a 128-entry note array.
	 */
	CacheBase cache;
	/**
	 * Rebuilt MIDI file bytes, sized exactly from the counts taken in the constructor.
	 */
	byte[] data;
	
	/**
	 * Returns null when ResourceLoader yields no bytes, otherwise decodes them at once.
	 */
	static final MidiSequence load(CacheBase base, int group, int file) {
		byte[] data = ResourceLoader.loadFile(file, base, group, (byte) -124);
		return data == null ? null : new MidiSequence(new WidgetLayout(data));
	}

	MidiSequence(WidgetLayout stream) {
		// Reads the track count and division from the payload's tail, then rewinds to position 0
		// to scan opcodes from the start.
		stream.position = -325114581 * (-3 + stream.payload.length);
		int tracks = stream.readUnsignedByte(-922414264);
		int divison = stream.readUnsignedShort(-957401312);
		// Fourteen bytes are the header tag, its length 6 and three shorts written below; ten per
		// track cover the track tag, its length field and the 47 and 0 after each end-of-track FF,
		// whose FF is counted in the loop below.
		int length = 14 + 10 * tracks;
		stream.position = 0;
		int tempoCount = 0;
		int noteOnCount = 0;
		int noteOffCount = 0;
		int controllerCount = 0;
		int pitchBendCount = 0;
		int channelPressureCount = 0;
		int keyPressureCount = 0;
		int programCount = 0;
		// count the events of each kind in all tracks
		for (int i = 0; i < tracks; i++) {
			// Reset per track, so each track's first opcode always counts a status byte.
			int previousType = -1;
			while (true) {
				int opcode = stream.readUnsignedByte(-922414264);
				// A status byte is counted whenever the write pass emits one. Both passes compare
				// the full opcode with the previous low nibble, and write the end of track's FF
				// always, so the two tests must stay identical or data is sized wrongly.
				if (opcode != previousType || opcode == 7) {
					length++;
				}
				int type = previousType = 0xF & opcode;
				// Opcode 7 ends a track and opcode 23 is tempo; both are tested on the full opcode
				// before the low nibble, so 0x27 falls through to type 7 and throws.
				if (opcode == 7) {
					break;
				}
				if (opcode == 23) {
					tempoCount++;
					continue;
				}
				if (type == 0) {
					noteOnCount++;
					continue;
				}
				if (type == 1) {
					noteOffCount++;
					continue;
				}
				if (type == 2) {
					controllerCount++;
					continue;
				}
				if (type == 3) {
					pitchBendCount++;
					continue;
				}
				if (type == 4) {
					channelPressureCount++;
					continue;
				}
				if (type == 5) {
					keyPressureCount++;
					continue;
				}
				if (type == 6) {
					programCount++;
					continue;
				}
				throw new RuntimeException();
			}
		}
		// Event bodies: tempo takes 5 bytes (81, 3 and three data bytes), key, velocity,
		// controller number and value or two pitch-bend halves take 2, pressure and program take
		// 1. This must run before the controller scan adds bank selects to programCount.
		length = length + 5 * tempoCount + 2 * (noteOnCount + noteOffCount + controllerCount + pitchBendCount + keyPressureCount) + (channelPressureCount + programCount);
		int eventsStart = 1031303555 * stream.position;
		// One delta time per event plus one per track for its end marker.
		int deltaTimeCount = programCount + (tracks + (tempoCount + noteOnCount + controllerCount + pitchBendCount + channelPressureCount) + noteOffCount) + keyPressureCount;
		for (int i = 0; i < deltaTimeCount; i++) {
			stream.readVarInt((byte) 59);
		}
		// Delta times are sized by the bytes they took in the stream, since the write pass copies
		// each value back with writeVarInt.
		length += 1031303555 * stream.position - eventsStart;
		int controllerNumberOffset = 1031303555 * stream.position;
		int modWheelMsbCount = 0;
		int modWheelLsbCount = 0;
		int volumeMsbCount = 0;
		int volumeLsbCount = 0;
		int panMsbCount = 0;
		int panLsbCount = 0;
		int nrpnMsbCount = 0;
		int nrpnLsbCount = 0;
		int rpnMsbCount = 0;
		int rpnLsbCount = 0;
		int otherControllerCount = 0;
		int switchCount = 0;
		int scannedController = 0;
		// count the values of each controller kind
		for (int i = 0; i < controllerCount; i++) {
			// Controller numbers are stored as deltas modulo 128: previous 7 and byte 3 give 10,
			// while previous 7 and byte 125 give 4.
			scannedController = (scannedController + stream.readUnsignedByte(-922414264)) & 0x7F;
			// Bank selects 0 and 32 take their values from the program section, so they enlarge
			// programCount here and in the write pass.
			if (scannedController == 0)
				programCount++;
			else if (scannedController == 32)
				programCount++;
			else if (scannedController == 1)
				modWheelMsbCount++;
			else if (scannedController == 33)
				modWheelLsbCount++;
			else if (scannedController == 7)
				volumeMsbCount++;
			else if (scannedController == 39)
				volumeLsbCount++;
			else if (scannedController == 10)
				panMsbCount++;
			else if (scannedController == 42)
				panLsbCount++;
			else if (scannedController == 99)
				nrpnMsbCount++;
			else if (scannedController == 98)
				nrpnLsbCount++;
			else if (scannedController == 101)
				rpnMsbCount++;
			else if (scannedController == 100)
				rpnLsbCount++;
			else if (scannedController == 64)
				switchCount++;
			else if (scannedController == 65)
				switchCount++;
			else if (scannedController == 120)
				switchCount++;
			else if (scannedController == 121)
				switchCount++;
			else if (scannedController == 123)
				switchCount++;
			else
				otherControllerCount++;
		}
		// start offsets of the value sections that follow
		int switchOffset = 1031303555 * stream.position;
		// Value sections follow the controller numbers in this fixed order; each offset becomes a
		// read cursor for the write pass, so the order and sizes must match the write pass's reads
		// or values shift between sections.
		stream.position += -325114581 * switchCount;
		int keyPressureOffset = 1031303555 * stream.position;
		stream.position += -325114581 * keyPressureCount;
		int channelPressureOffset = 1031303555 * stream.position;
		stream.position += -325114581 * channelPressureCount;
		int pitchBendMsbOffset = 1031303555 * stream.position;
		stream.position += -325114581 * pitchBendCount;
		int modWheelMsbOffset = 1031303555 * stream.position;
		stream.position += -325114581 * modWheelMsbCount;
		int volumeMsbOffset = 1031303555 * stream.position;
		stream.position += -325114581 * volumeMsbCount;
		int panMsbOffset = 1031303555 * stream.position;
		stream.position += -325114581 * panMsbCount;
		int keyOffset = 1031303555 * stream.position;
		stream.position += -325114581 * (noteOnCount + noteOffCount + keyPressureCount);
		int noteOnVelocityOffset = 1031303555 * stream.position;
		stream.position += -325114581 * noteOnCount;
		int otherControllerOffset = 1031303555 * stream.position;
		stream.position += -325114581 * otherControllerCount;
		int noteOffVelocityOffset = 1031303555 * stream.position;
		stream.position += -325114581 * noteOffCount;
		int modWheelLsbOffset = 1031303555 * stream.position;
		stream.position += -325114581 * modWheelLsbCount;
		int volumeLsbOffset = 1031303555 * stream.position;
		stream.position += -325114581 * volumeLsbCount;
		int panLsbOffset = 1031303555 * stream.position;
		stream.position += -325114581 * panLsbCount;
		int programOffset = 1031303555 * stream.position;
		stream.position += -325114581 * programCount;
		int pitchBendLsbOffset = 1031303555 * stream.position;
		stream.position += -325114581 * pitchBendCount;
		int nrpnMsbOffset = 1031303555 * stream.position;
		stream.position += -325114581 * nrpnMsbCount;
		int nrpnLsbOffset = 1031303555 * stream.position;
		stream.position += -325114581 * nrpnLsbCount;
		int rpnMsbOffset = 1031303555 * stream.position;
		stream.position += -325114581 * rpnMsbCount;
		int rpnLsbOffset = 1031303555 * stream.position;
		stream.position += -325114581 * rpnLsbCount;
		int tempoOffset = 1031303555 * stream.position;
		// Tempo entries are read three bytes each in the write pass.
		stream.position += -975343743 * tempoCount;
		data = new byte[length];
		WidgetLayout output = new WidgetLayout(data);
		// "MThd" header
		output.writeInt((byte) 118, 1297377380);
		output.writeInt((byte) 124, 6);
		// Format 1 for several tracks, format 0 for a single one.
		output.writeShort(tracks > 1 ? 1 : 0, -28392);
		output.writeShort(tracks, -28392);
		output.writeShort(divison, -28392);
		// Delta times are read through stream.position, while opcodes come separately from payload
		// offset 0 through opcodeOffset.
		stream.position = eventsStart * -325114581;
		int opcodeOffset = 0;
		int pitchBend = 0;
		int channelPressure = 0;
		int channel = 0;
		int key = 0;
		int noteOnVelocity = 0;
		int noteOffVelocity = 0;
		int keyPressure = 0;
		int[] controllerValues = new int[128];
		int controller = 0;
		int track = 0;
		for (;;) {
			if (track >= tracks)
				break;
			// "MTrk" header, its length is written when the track ends
			output.writeInt((byte) 125, 1297379947);
			// trackStart marks where the track body begins, so the length written at its end
			// excludes the tag and length field.
			output.position -= 1300458324;
			int trackStart = 1031303555 * output.position;
			int previousType = -1;
			for (;;) {
				output.writeVarInt(95, stream.readVarInt((byte) 59));
				int opcode = 0xFF & stream.payload[opcodeOffset++];
				// Running status: a status byte is written only when the full opcode differs from
				// the previous low nibble, so an opcode with a nonzero high nibble always writes
				// one; 0x10 after 0 writes it.
				boolean statusChanged = opcode != previousType;
				int type = previousType = 0xF & opcode;
				if (opcode == 7) {
					// A meta event takes no running status: FF is always written.
					output.writeByte(-2, 255);
					output.writeByte(-2, 47);
					output.writeByte(-2, 0);
					// Stores the byte count of the track body just written.
					output.writeLengthInt(1031303555 * output.position - trackStart, -29146);
					break;
				}
				if (opcode == 23) {
					if (statusChanged)
						output.writeByte(-2, 255);
					output.writeByte(-2, 81);
					output.writeByte(-2, 3);
					output.writeByte(-2, stream.payload[tempoOffset++]);
					output.writeByte(-2, stream.payload[tempoOffset++]);
					output.writeByte(-2, stream.payload[tempoOffset++]);
				} else {
					// The high nibble toggles the running channel, which persists across events
					// and tracks: channel 3 with opcode 0x52 becomes 6.
					channel ^= opcode >> 4;
					if (type == 0) {
						if (statusChanged)
							output.writeByte(-2, 144 + channel);
						// Note-on, note-off and key pressure share one key total and one key
						// section; signed payload bytes let it move both ways, so key 60 with byte
						// -2 writes 58.
						key += stream.payload[keyOffset++];
						noteOnVelocity += stream.payload[noteOnVelocityOffset++];
						output.writeByte(-2, 0x7F & key);
						output.writeByte(-2, 0x7F & noteOnVelocity);
					} else if (type == 1) {
						if (statusChanged)
							output.writeByte(-2, 128 + channel);
						key += stream.payload[keyOffset++];
						noteOffVelocity += stream.payload[noteOffVelocityOffset++];
						output.writeByte(-2, 0x7F & key);
						output.writeByte(-2, 0x7F & noteOffVelocity);
					} else if (type == 2) {
						if (statusChanged)
							output.writeByte(-2, 176 + channel);
						// Decoded the same way as the counting scan, so both walk identical
						// controller numbers.
						controller = (controller + stream.payload[controllerNumberOffset++]) & 0x7F;
						output.writeByte(-2, controller);
						byte delta;
						if (controller == 0 || controller == 32)
							delta = stream.payload[programOffset++];
						else if (controller == 1)
							delta = stream.payload[modWheelMsbOffset++];
						else if (controller == 33)
							delta = stream.payload[modWheelLsbOffset++];
						else if (controller == 7)
							delta = stream.payload[volumeMsbOffset++];
						else if (controller == 39)
							delta = stream.payload[volumeLsbOffset++];
						else if (controller == 10)
							delta = stream.payload[panMsbOffset++];
						else if (controller == 42)
							delta = stream.payload[panLsbOffset++];
						else if (controller == 99)
							delta = stream.payload[nrpnMsbOffset++];
						else if (controller == 98)
							delta = stream.payload[nrpnLsbOffset++];
						else if (controller == 101)
							delta = stream.payload[rpnMsbOffset++];
						else if (controller == 100)
							delta = stream.payload[rpnLsbOffset++];
						else if (controller == 64)
							delta = stream.payload[switchOffset++];
						else if (controller == 65)
							delta = stream.payload[switchOffset++];
						else if (controller == 120)
							delta = stream.payload[switchOffset++];
						else if (controller == 121)
							delta = stream.payload[switchOffset++];
						else if (controller == 123)
							delta = stream.payload[switchOffset++];
						else
							delta = stream.payload[otherControllerOffset++];
						// Each controller keeps an unmasked running total, masked only on write: a
						// stored 130 is written as 2.
						int value = delta + controllerValues[controller];
						controllerValues[controller] = value;
						output.writeByte(-2, value & 0x7F);
					} else if (type == 3) {
						if (statusChanged)
							output.writeByte(-2, 224 + channel);
						// The LSB section adds directly and the MSB section adds shifted by 7; an
						// LSB of 0 and an MSB of 1 add 128, written as bytes 0 and 1.
						pitchBend += stream.payload[pitchBendLsbOffset++] + (stream.payload[pitchBendMsbOffset++] << 7);
						output.writeByte(-2, 0x7F & pitchBend);
						output.writeByte(-2, 0x7F & pitchBend >> 7);
					} else if (type == 4) {
						if (statusChanged)
							output.writeByte(-2, 208 + channel);
						channelPressure += stream.payload[channelPressureOffset++];
						output.writeByte(-2, 0x7F & channelPressure);
					} else if (type == 5) {
						if (statusChanged)
							output.writeByte(-2, 160 + channel);
						key += stream.payload[keyOffset++];
						keyPressure += stream.payload[keyPressureOffset++];
						output.writeByte(-2, 0x7F & key);
						output.writeByte(-2, 0x7F & keyPressure);
					} else {
						if (type != 6)
							throw new RuntimeException();
						if (statusChanged)
							output.writeByte(-2, 192 + channel);
						// Program numbers are copied as raw bytes, not deltas.
						output.writeByte(-2, stream.payload[programOffset++]);
					}
				}
			}
			track++;
		}
	}

	final void clear() {
		// Drops the note index so prepare() rebuilds it.
		cache = null;
	}

	final void prepare() {
		// Already built; prepare() is idempotent until clear().
		if (this.cache != null) {
			return;
		}
		cache = CacheUtil.createTable(new Registry3(79), 16);
		int[] banks = new int[16];
		int[] programs = new int[16];
		// Channel 9 starts at program and bank 128, keeping its instruments apart from default
		// program 0.
		programs[9] = 128;
		banks[9] = 128;
		SequenceReader reader = new SequenceReader(this.data);
		int channelCount = reader.getTrackCount();
		// Primes each track by reading its first delta time and marking where its events begin.
		for (int channel = 0; channel < channelCount; channel++) {
			reader.gotoTrack(channel);
			reader.readDeltaTime(channel);
			reader.markTrackPosition(channel);
		}
		for (;;) {
			int channelId = reader.getEarliestTrack();
			int last = reader.trackTicks[channelId];
			// Handles every event on the earliest track that shares its tick before choosing the
			// next track.
			while (reader.trackTicks[channelId] == last) {
				reader.gotoTrack(channelId);
				// Packs status in the low byte, first data byte in bits 8 to 14 and second in bits
				// 16 to 22; a return of 1 ends the track.
				int data = reader.readMessage(channelId);
				if (data != 1) {
					int messageType = data & 0xf0;
					if (messageType == 176) {
						int channel = data & 0xf;
						int controller = (data >> 8) & 0x7f;
						int value = (data >> 16) & 0x7f;
						if (controller == 0) {
							// Controller 0 sets bank bits 14 to 20 and controller 32 bits 7 to 13:
							// bank MSB 1 gives 16384, so program change 5 then yields instrument
							// 16389.
							banks[channel] = (banks[channel] & ~0x1fc000) + (value << 14);
						}
						if (controller == 32) {
							banks[channel] = (banks[channel] & ~0x3f80) + (value << 7);
						}
					}
					if (messageType == 192) {
						int channel = data & 0xf;
						programs[channel] = banks[channel] + ((data >> 8) & 0x7f);
					}
					if (messageType == 144) {
						int channel = data & 0xf;
						int note = (data >> 8) & 0x7f;
						int velocity = (data >> 16) & 0x7f;
						// A note-on with velocity 0 is skipped, leaving its note unmarked.
						if (velocity > 0) {
							int instrument = programs[channel];
							EntityRef node = (EntityRef) CacheUtil.getNodeByKey(this.cache, instrument);
							Cursor2 project = node == null ? null : (Cursor2) node.target;
							// First note for this instrument: creates a node with an empty note
							// array, links it back, and inserts it under the instrument key.
							if (project == null) {
								project = new Cursor2(-20);
								node = new EntityRef(project);
								project.cacheNode = node;
								project.notes = new byte[128];
								CacheUtil.insertNode(this.cache, node, instrument);
							}
							((byte[]) project.notes)[note] = (byte) 1;
						}
					}
					// Reads the next delta so this track's tick can be compared on the next
					// iteration.
					reader.readDeltaTime(channelId);
					reader.markTrackPosition(channelId);
				} else {
					// end of track
					reader.endTrack();
					reader.markTrackPosition(channelId);
					// Breaks to choose the next earliest track, and returns once reader.isDone()
					// reports true.
					if (!reader.isDone())
						break;
					return;
				}
			}
		}
	}

	static final MidiSequence decode(CacheBase base, int group, int file) {
		// Yields null when ResourceLoader finds no bytes for the given group and file.
		byte[] data = ResourceLoader.loadFile(file, base, group, (byte) -124);
		return data == null ? null : new MidiSequence(new WidgetLayout(data));
	}
}
