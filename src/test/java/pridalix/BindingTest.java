/*
 * Tests the Ogg, Vorbis and Theora binding on real encoder output rather than on hand-built bytes.
 * sinePcm makes raw samples, sineOgg writes them to a JUnit temporary directory and runs the
 * external oggenc tool on them, and each test that needs Ogg data encodes the sine again. The
 * tests feed the bytes to OggSyncState in small pieces and to DecodeVorbis whole, give raw PCM as
 * input that is not Ogg, and check a Frame's array sizes. oggenc must be on the path and exit with
 * 0, or the Ogg tests fail.
 */
package pridalix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pridalix.example.DecodeVorbis;
import pridalix.ogg.OggPage;
import pridalix.ogg.OggSyncState;
import pridalix.theora.Frame;

/** The Ogg, Vorbis and Theora binding on a one-second 440 Hz sine, 44100 Hz mono, encoded by oggenc. */
class BindingTest {

    /**
     * One second of mono audio at this rate is 44100 samples, which the granule, sample-count and
     * duration checks all expect.
     */
    static final int RATE = 44100;

    /**
     * JUnit gives each test a fresh directory, so the raw and Ogg files of one test never meet
     * another's.
     */
    @TempDir
    Path dir;

    /** Raw 16-bit little-endian PCM of the sine, at half of full scale. */
    static byte[] sinePcm() {
        // Two bytes for each 16-bit sample times RATE samples gives exactly one second of mono
        // PCM.
        ByteBuffer pcm = ByteBuffer.allocate(2 * RATE).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < RATE; i++) {
            // An amplitude of 16384 is half of the 32768 full scale, so the decoded peak should
            // come out near 0.5.
            pcm.putShort((short) (16384 * Math.sin(2 * Math.PI * 440 * i / RATE)));
        }
        return pcm.array();
    }

    /**
     * Writes the PCM beside the test, encodes it and returns the Ogg bytes; the encoder's own
     * output goes to the console through inheritIO.
     */
    byte[] sineOgg() throws Exception {
        Path raw = Files.write(dir.resolve("sine.raw"), sinePcm());
        Path ogg = dir.resolve("sine.ogg");
        // -Q keeps oggenc quiet, and -r with -B, -C and -R tells it the input is headerless
        // 16-bit, one-channel audio at RATE.
        Process oggenc = new ProcessBuilder("oggenc", "-Q", "-r", "-B", "16", "-C", "1", "-R", "" + RATE,
                "-o", ogg.toString(), raw.toString()).inheritIO().start();
        assertEquals(0, oggenc.waitFor());
        return Files.readAllBytes(ogg);
    }

    @Test
    void bytesComeOutAsPages() throws Exception {
        byte[] data = sineOgg();
        OggSyncState sync = new OggSyncState();
        OggPage page = new OggPage();
        List<OggPageHeader> pages = new ArrayList<>();
        // The 1000-byte pieces are smaller than a page, so pageOut must join a page across several
        // writes; the inner loop drains every page completed so far before the next piece is
        // added.
        for (int at = 0; at < data.length; at += 1000) { // pieces smaller than a page
            byte[] piece = Arrays.copyOfRange(data, at, Math.min(data.length, at + 1000));
            assertTrue(sync.write(piece, piece.length));
            while (sync.pageOut(page) == 1) {
                pages.add(new OggPageHeader(page.getSerialNumber(), page.getPageNumber(), page.getGranulePos(),
                        page.isBOS(), page.isEOS()));
            }
        }
        // At least three pages are needed: the header pages and at least one page of audio.
        assertTrue(pages.size() >= 3, pages::toString);
        OggPageHeader last = pages.get(pages.size() - 1);
        for (int i = 0; i < pages.size(); i++) {
            OggPageHeader p = pages.get(i);
            // Every page must carry the first page's serial, be numbered 0, 1, 2… in order, set
            // BOS only on page 0 and EOS only on the last; the granule is compared with itself and
            // is checked separately below.
            assertEquals(new OggPageHeader(pages.get(0).serial, i, p.granule, i == 0, p == last), p);
        }
        assertEquals(0, pages.get(0).granule); // the first header page
        // A Vorbis granule position counts samples, so the last page ends at 44100, the full
        // second.
        assertEquals(RATE, last.granule);
    }

    /**
     * A record gives value equality, so a whole page header can be checked with one assertEquals.
     */
    record OggPageHeader(int serial, long number, long granule, boolean bos, boolean eos) {
    }

    @Test
    void decodesVorbis() throws Exception {
        DecodeVorbis d = DecodeVorbis.decode(new ByteArrayInputStream(sineOgg()));
        assertEquals(1, d.channels);
        assertEquals(RATE, d.rate);
        assertEquals(RATE, d.samples);
        // 44100 samples at 44100 Hz is 1.0 second.
        assertEquals(1.0, d.seconds, 1e-9);
        // The source peak is 16384 / 32768 = 0.5; the 0.45 to 0.55 band allows for lossy coding.
        assertTrue(d.peak > 0.45 && d.peak < 0.55, "peak " + d.peak);
    }

    @Test
    void refusesWhatIsNotOgg() {
        byte[] pcm = sinePcm();
        OggSyncState sync = new OggSyncState();
        OggPage page = new OggPage();
        assertTrue(sync.write(pcm, pcm.length));
        // Raw PCM has no Ogg page structure, so no call may return 1; asking ten times shows the
        // sync state does not produce a page later.
        for (int i = 0; i < 10; i++) {
            assertNotEquals(1, sync.pageOut(page));
        }
        // The page was never filled, so reading a field from it must throw instead of returning a
        // value.
        assertThrows(IllegalStateException.class, page::getSerialNumber);
        assertThrows(IOException.class, () -> DecodeVorbis.decode(new ByteArrayInputStream(pcm)));
    }

    @Test
    void frameHoldsPixelsAtItsSize() {
        Frame frame = new Frame(320, 240);
        // One pixel for each of the 320 × 240 positions.
        assertEquals(320 * 240, frame.pixels.length);
        assertEquals(320, frame.width * -822943231); // width and height are stored multiplied
        assertEquals(240, frame.height * -224322719);
    }
}
