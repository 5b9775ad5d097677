/*
 * Decodes an Ogg Vorbis stream and measures it: input is read in 4096-byte chunks into the sync
 * state, cut into pages, fed to one logical stream and split into packets. The first three packets
 * go to the header parser. Only after all three can the DSP state and block be built, and they
 * turn later packets into float PCM, counted per channel with the peak tracked. main runs this on
 * one file and prints the channel count, rate, sample count and length.
 */
package pridalix.example;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import pridalix.ogg.OggPacket;
import pridalix.ogg.OggPage;
import pridalix.ogg.OggStreamState;
import pridalix.ogg.OggSyncState;
import pridalix.vorbis.DSPState;
import pridalix.vorbis.VorbisBlock;
import pridalix.vorbis.VorbisComment;
import pridalix.vorbis.VorbisInfo;

/**
 * Example: decodes an Ogg Vorbis file through the binding and prints its channels, rate, sample count
 * and length. Run with {@code java -cp target/classes -Djava.library.path=target/native
 * pridalix.example.DecodeVorbis FILE.ogg}.
 */
public final class DecodeVorbis {

    public int channels;
    public int rate;
    /** Samples per channel. */
    public long samples;
    public double seconds;
    /** The largest absolute sample value. */
    public float peak;

    public static DecodeVorbis decode(final InputStream in) throws IOException {
        final DecodeVorbis result = new DecodeVorbis();
        final OggSyncState sync = new OggSyncState();
        final OggPage page = new OggPage();
        final OggPacket packet = new OggPacket();
        final VorbisInfo info = new VorbisInfo();
        final VorbisComment comment = new VorbisComment();
        OggStreamState stream = null;
        DSPState dsp = null;
        VorbisBlock block = null;
        int headers = 0;
        final byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            sync.write(buffer, n);
            while (sync.pageOut(page) == 1) {
                if (stream == null) {
                    // The stream takes the serial number of the first page seen, and every later
                    // page is handed to that same stream.
                    stream = new OggStreamState(page.getSerialNumber());
                }
                stream.pageIn(page);
                while (stream.packetOut(packet) == 1) {
                    // A negative headerIn result means the packet is not a Vorbis header, so the
                    // stream is rejected.
                    if (headers < 3) {
                        if (info.headerIn(comment, packet) < 0) {
                            throw new IOException("not a Vorbis stream");
                        }
                        // The DSP state and block are built only once the third header has filled
                        // info, so they are non-null for every later packet.
                        if (++headers == 3) {
                            dsp = new DSPState(info);
                            block = new VorbisBlock(dsp);
                        }
                    } else if (block.synthesis(packet) == 0) {
                        dsp.blockIn(block);
                        for (float[][] pcm; (pcm = dsp.pcmOut(4096)) != null; ) {
                            for (final float[] channel : pcm) {
                                for (final float sample : channel) {
                                    result.peak = Math.max(result.peak, Math.abs(sample));
                                }
                            }
                            // Every channel array holds the same count, so pcm[0].length is
                            // samples per channel; read then marks them consumed so pcmOut moves
                            // on.
                            result.samples += pcm[0].length;
                            dsp.read(pcm[0].length);
                        }
                    }
                }
            }
        }
        // dsp stays null when fewer than three headers arrived, such as for empty input.
        if (dsp == null) {
            throw new IOException("not an Ogg Vorbis stream");
        }
        result.channels = info.channels;
        result.rate = info.rate;
        result.seconds = dsp.granuleTime();
        return result;
    }

    public static void main(final String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: DecodeVorbis FILE.ogg");
            System.exit(2);
        }
        try (InputStream in = new FileInputStream(args[0])) {
            final DecodeVorbis d = decode(in);
            System.out.printf("channels %d, rate %d Hz, %d samples, %.3f s%n", d.channels, d.rate, d.samples,
                    d.seconds);
        }
    }
}
