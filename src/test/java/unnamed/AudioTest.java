package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test builds its input bytes by hand with bytes(...) and checks the decoded result against
 * known numbers.
 */
class AudioTest {

	@TempDir
	Path dir;

	/** Big-endian bytes: each int is written as an int of the given byte count. */
	static byte[] bytes(int... sizesAndValues) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < sizesAndValues.length; i += 2) {
			// Sizes and values come in pairs, so an odd-length argument throws. Each value is
			// written from its high byte down, and write keeps the low 8 bits: bytes(2, 441) gives
			// 0x01 0xB9. Bits beyond the size are dropped, and a size of 0 writes nothing.
			for (int shift = 8 * (sizesAndValues[i] - 1); shift >= 0; shift -= 8) {
				out.write(sizesAndValues[i + 1] >> shift);
			}
		}
		return out.toByteArray();
	}

	/** One instrument: a 441 Hz sine whose loudness rises to the middle of one second and falls again. */
	static byte[] soundEffect() {
		return soundEffect(bytes(1, 0));
	}

	static byte[] soundEffect(byte[] filter) {
		ByteArrayOutputStream effect = new ByteArrayOutputStream();
		effect.writeBytes(bytes(
				// frequency envelope: sine, 441 to 441, one flat segment
				1, 2, 4, 441, 4, 441, 1, 2, 2, 0, 2, 0, 2, 65535, 2, 0,
				// amplitude envelope: 0 at the start, full at the middle, 0 at the end
				1, 0, 4, 0, 4, 0, 1, 3, 2, 0, 2, 0, 2, 32768, 2, 65535, 2, 65535, 2, 0,
				// no sweep, vibrato or noise; one voice at volume 100; then the end of the voices
				1, 0, 1, 0, 1, 0, 2, 100, 2, 0, 2, 0, 2, 0,
				// no reverb, 1000 ms from 0 ms
				2, 0, 2, 0, 4, 1000, 4, 0));
		// The filter bytes sit between the first instrument and the nine empty ones. soundEffect()
		// passes a single zero byte.
		effect.writeBytes(filter);
		// nine empty instruments, loop 0 to 0
		effect.writeBytes(bytes(1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 4, 0, 4, 0));
		return effect.toByteArray();
	}

	@Test
	void soundEffectIsSynthesized() {
		SoundClip clip = new SoundClip(new WidgetLayout(soundEffect()));
		byte[] samples = clip.toClip().samples;
		// 1000 ms of sound in 22050 samples means a rate of 22050 Hz.
		assertEquals(22050, samples.length);
		// Upward zero crossings come every 22050 / 441 = 50 samples.
		List<Integer> crossings = new ArrayList<>();
		// Only the middle is scanned, because near both ends the envelope keeps the samples too
		// close to zero for clean crossings.
		for (int i = 5000; i < 17000; i++) {
			if (samples[i - 1] < 0 && samples[i] >= 0) {
				crossings.add(i);
			}
		}
		for (int i = 1; i < crossings.size(); i++) {
			// A tolerance of 1 allows for a crossing landing on a neighbouring sample after
			// rounding.
			assertEquals(50, crossings.get(i) - crossings.get(i - 1), 1);
		}
		// The envelope makes the first and last 400 samples near silent and the middle loud.
		assertTrue(peak(samples, 0, 400) < 10);
		assertTrue(peak(samples, 10000, 12000) > 100);
		assertTrue(peak(samples, 21650, 22050) < 10);
	}

	static int peak(byte[] samples, int from, int to) {
		int peak = 0;
		for (int i = from; i < to; i++) {
			peak = Math.max(peak, Math.abs(samples[i]));
		}
		return peak;
	}

	@Test
	void filterAtTheToneRemovesIt() {
		// One pair of zeros at 441 Hz (pitch 30745, 8192 an octave up from 32.7 Hz), radius 0.97.
		byte[] notch = bytes(1, 0x10, 2, 0, 2, 0, 1, 0, 2, 30745, 2, 20000);
		byte[] plain = new SoundClip(new WidgetLayout(soundEffect())).mixSamples();
		byte[] filtered = new SoundClip(new WidgetLayout(soundEffect(notch))).mixSamples();
		assertEquals(plain.length, filtered.length);
		// The notch must cut the middle peak to under a quarter of the unfiltered one.
		assertTrue(peak(filtered, 10000, 12000) < peak(plain, 10000, 12000) / 4);
	}

	@Test
	void clipIsResampledKeepingItsTimeAndPitch() {
		byte[] samples = new SoundClip(new WidgetLayout(soundEffect())).mixSamples();
		Resampler clip = new Resampler(22050, samples, 0, samples.length);
		// Going from 22050 to 44100 doubles the sample count but keeps the duration.
		clip.resample(RateScaler.create(new Cursor2(-20), 22050, 44100));
		assertEquals(44100, clip.rate);
		assertEquals(44100, clip.outCount);
		// The buffer is expected to hold 14 samples beyond outCount.
		assertEquals(44100 + 14, clip.samples.length);
		// 441 Hz at 44100 Hz is a period of 100 samples.
		int previous = -1;
		for (int i = 20000; i < 24000; i++) {
			if (clip.samples[i - 1] < 0 && clip.samples[i] >= 0) {
				if (previous >= 0) {
					assertEquals(100, i - previous, 1);
				}
				previous = i;
			}
		}
		assertTrue(peak(clip.samples, 20000, 24000) > 100);
	}

	@Test
	void vorbisStreamDecodesAsDebiansDecoderDoes() throws Exception {
		ByteBuffer pcm = ByteBuffer.allocate(2 * 22050).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < 22050; i++) {
			pcm.putShort((short) (16000 * Math.sin(2 * Math.PI * 440 * i / 22050)));
		}
		Path raw = Files.write(dir.resolve("tone.raw"), pcm.array());
		Path ogg = dir.resolve("tone.ogg");
		Path decoded = dir.resolve("tone.out");
		// oggenc and oggdec must be on the PATH, and run fails the test on a nonzero exit. Both
		// sides use raw 16-bit signed little-endian mono at 22050 Hz.
		run("oggenc", "-Q", "-r", "-B", "16", "-C", "1", "-R", "22050", "-o", ogg.toString(), raw.toString());
		run("oggdec", "-Q", "-R", "-b", "16", "-e", "0", "-s", "1", "-o", decoded.toString(), ogg.toString());
		List<byte[]> packets = new ArrayList<>();
		long granule = oggPackets(Files.readAllBytes(ogg), packets);

		// The container: the block size byte of the first header and the third header without its
		// preamble, then the rate, length, loop and the audio packets.
		ByteArrayOutputStream headers = new ByteArrayOutputStream();
		// In the identification header, the 7-byte preamble, 4-byte version, 1 channel byte,
		// 4-byte rate and three 4-byte bitrates end at 7 + 4 + 1 + 4 + 12 = 28, where the block
		// size byte sits.
		headers.write(packets.get(0)[28]);
		// Packet 1, the comment header, is not used.
		headers.write(packets.get(2), 7, packets.get(2).length - 7);
		ByteArrayOutputStream container = new ByteArrayOutputStream();
		// The fields are the rate, the last granule as the sample count, two zero loop fields, and
		// the audio packet count without the three headers.
		container.write(bytes(4, 22050, 4, (int) granule, 4, 0, 4, 0, 4, packets.size() - 3));
		for (byte[] packet : packets.subList(3, packets.size())) {
			// Packet lengths use Ogg-style lacing: a 510-byte packet is written as 255, 255, 0,
			// since a value under 255 ends the length.
			for (int size = packet.length; ; size -= 255) {
				container.write(Math.min(size, 255));
				if (size < 255) {
					break;
				}
			}
			container.write(packet);
		}
		Holder archive = new Holder(-122);
		archive.files = new byte[][][] {{headers.toByteArray()}, {container.toByteArray()}};

		// Group 1 holds only entry 0, so entry 1 is expected to give null.
		assertNull(VorbisDecoder.loadVorbisAt(archive, 1, 1));
		Resampler clip = VorbisDecoder.loadVorbisAt(archive, 1, 0).readPcm(null);
		assertEquals(22050, clip.rate);
		ByteBuffer expected = ByteBuffer.wrap(Files.readAllBytes(decoded)).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(expected.capacity() / 2, clip.samples.length);
		for (int i = 0; i < clip.samples.length; i++) {
			// The reference is 16-bit, so it is shifted to 8 bits, with a tolerance of 2.
			assertEquals(expected.getShort() >> 8, clip.samples[i], 2, "sample " + i);
		}
	}

	static void run(String... command) throws Exception {
		assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
	}

	/** Collects the packets of an Ogg stream; returns the last page's granule position. */
	static long oggPackets(byte[] ogg, List<byte[]> packets) {
		ByteBuffer in = ByteBuffer.wrap(ogg).order(ByteOrder.LITTLE_ENDIAN);
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		long granule = 0;
		for (int page = 0; page < ogg.length; ) {
			// A page header has the granule position at offset 6 and the segment count at offset
			// 26, with the lacing table starting at 27.
			granule = in.getLong(page + 6);
			int segments = ogg[page + 26] & 0xff;
			int data = page + 27 + segments;
			for (int i = 0; i < segments; i++) {
				int lacing = ogg[page + 27 + i] & 0xff;
				// The packet buffer is not reset between pages, so a packet continued on the next
				// page is joined up. Pages are assumed to follow one another from offset 0 with no
				// gaps.
				packet.write(ogg, data, lacing);
				data += lacing;
				if (lacing < 255) {
					packets.add(packet.toByteArray());
					packet.reset();
				}
			}
			page = data;
		}
		return granule;
	}

	/** A song of one track in the compact form: a note on and its note off, a beat apart. */
	@Test
	void compactSongBecomesAStandardMidiFile() throws Exception {
		byte[] song = bytes(
				// opcodes: note on, note off, end of track
				1, 0x00, 1, 0x01, 1, 0x07,
				// delta times, one per event
				1, 0, 1, 96, 1, 0,
				// keys (note on, note off), note-on velocity, note-off velocity
				1, 60, 1, 0, 1, 100, 1, 64,
				// one track, 96 ticks a beat
				1, 1, 2, 96);
		MidiSequence midi = new MidiSequence(new WidgetLayout(song));
		Sequence sequence = MidiSystem.getSequence(new ByteArrayInputStream(midi.data));
		assertEquals(96, sequence.getResolution());
		assertEquals(1, sequence.getTracks().length);
		List<String> events = new ArrayList<>();
		for (int i = 0; i < sequence.getTracks()[0].size(); i++) {
			MidiEvent event = sequence.getTracks()[0].get(i);
			if (event.getMessage() instanceof ShortMessage) {
				ShortMessage note = (ShortMessage) event.getMessage();
				events.add(event.getTick() + ":" + note.getCommand() + ":" + note.getData1() + ":" + note.getData2());
			}
		}
		assertEquals(List.of("0:144:60:100", "96:128:60:64"), events);

		midi.prepare();
		// After prepare, the instrument under key 0 records which keys the song plays, here only
		// 60.
		EntityRef instrument = (EntityRef) CacheUtil.getNodeByKey(midi.cache, 0);
		byte[] used = new byte[128];
		used[60] = 1;
		assertArrayEquals(used, (byte[]) ((Cursor2) instrument.target).notes);
	}

	/** A conductor track: one tempo change right before the track's end. */
	@Test
	void tempoEventBeforeTheEndOfTrackGivesAValidFile() throws Exception {
		byte[] song = bytes(
				// opcodes: tempo, end of track; their delta times; the tempo; one track, 96 a beat
				1, 0x17, 1, 0x07, 1, 0, 1, 0, 3, 500000, 1, 1, 2, 96);
		Sequence sequence = MidiSystem.getSequence(new ByteArrayInputStream(new MidiSequence(new WidgetLayout(song)).data));
		javax.sound.midi.MidiMessage tempo = sequence.getTracks()[0].get(0).getMessage();
		// A tempo meta event is FF 51 03 followed by three bytes of microseconds per beat.
		assertArrayEquals(bytes(1, 0xff, 1, 0x51, 1, 3, 3, 500000), tempo.getMessage());
	}

	/** Adds its level to every sample it fills. */
	static final class Constant extends SampleSource {
		final int level;
		int skipped;

		Constant(int level) {
			this.level = level;
		}

		SampleSource firstSource() {
			return null;
		}

		SampleSource nextSource() {
			return null;
		}

		int remaining() {
			return 0;
		}

		void fill(int[] buffer, int offset, int length) {
			for (int i = offset; i < offset + length; i++) {
				buffer[i] += level;
			}
		}

		void skip(int length) {
			skipped += length;
		}
	}

	@Test
	void mixerRunsItsSourcesAndTimedJobs() {
		SampleMixer mixer = new SampleMixer();
		Constant quiet = new Constant(1);
		Constant loud = new Constant(10);
		mixer.addSource(quiet);
		List<String> log = new ArrayList<>();
		// At sample 4 the job adds the loud source and comes back 3 samples later, when it removes it
		// and retires.
		Job job = new Job() {
			void run() {
				log.add("retired");
			}

			int process(SampleMixer m) {
				if (log.isEmpty()) {
					log.add("add");
					m.addSource(loud);
					return 3;
				}
				m.discardSource(loud);
				return -1;
			}
		};
		// The job first runs at sample 4. Returning 3 brings it back at sample 7, and returning -1
		// retires it, which calls run().
		job.pending = 4;
		mixer.insertEvent(((AbstractTask) ((EntityHolder) mixer.activeEvents).sentinel).next, job);
		int[] buffer = new int[10];
		mixer.fill(buffer, 0, 10);
		// The loud source contributes only to samples 4 to 6.
		assertArrayEquals(new int[] {1, 1, 1, 1, 11, 11, 11, 1, 1, 1}, buffer);
		assertEquals(List.of("add", "retired"), log);
		// Only the quiet source is still attached when skipping, so loud sees no skip.
		mixer.skip(5);
		assertEquals(5, quiet.skipped);
		assertEquals(0, loud.skipped);
	}
}
