/*
 * Tests the data layer: bzip2 decoding of the archive store's group form, WidgetLayout and
 * FloatWriter byte I/O, prefixed bit fields, cached entry loading, bounded file copies, parameter
 * and string lookups, definition decoding, object-stream state, archive member names, the
 * preferences file and PNG loading. The static helpers stored, definition, table and source build
 * the inputs, and most fixtures are plain Holder or Config objects with fields set through casts.
 * Several fields are kept multiplied by a constant; the tests write them as value × constant and
 * read them back through the matching product.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataTest {

	/**
	 * A fresh directory for each test; the preferences test points user.home at it so FileLoader
	 * reads the file written there.
	 */
	@TempDir
	Path dir;

	/** A group as the archive store keeps it: bzip2 with block size 1, without the "BZh1" header. */
	static byte[] stored(byte[] data) throws IOException {
		ByteArrayOutputStream bz = new ByteArrayOutputStream();
		try (BZip2CompressorOutputStream out = new BZip2CompressorOutputStream(bz, 1)) {
			out.write(data);
		}
		// Commons Compress writes the four-byte "BZh1" magic first; the store's form starts
		// straight at the block data.
		byte[] stream = Arrays.copyOfRange(bz.toByteArray(), 4, bz.size());
		// The result is a 9-byte big-endian header (a byte 1, the compressed length, the
		// uncompressed length) followed by the stream; for 250000 input bytes the last int of the
		// header is 250000.
		return ByteBuffer.allocate(9 + stream.length).put((byte) 1).putInt(stream.length).putInt(data.length).put(stream).array();
	}

	/** A definition: opcode 1 with each value as zero-ended text, then the closing 0. */
	static byte[] definition(String... values) {
		// definition("x", "42") gives 01 'x' 00 01 '4' '2' 00 00: eight bytes, the last zero
		// ending the opcodes.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String value : values) {
			out.write(1);
			out.writeBytes(value.getBytes(StandardCharsets.ISO_8859_1));
			out.write(0);
		}
		out.write(0);
		return out.toByteArray();
	}

	static CacheBase table(long key, CacheBase value) {
		// A fresh table of size 8 with the single value under the given key; the Holder argument
		// is only the owner the factory is given.
		CacheBase table = CacheTables.createTable(new Holder(-122), 8);
		CacheTables.addEntry(table, new TableEntry(value), key);
		return table;
	}

	@Test
	void bzip2DecompressesTheStoredFormOverSeveralBlocks() throws IOException {
		// three blocks of block size 1, with runs of four and more equal bytes
		byte[] data = new byte[250_000];
		Random random = new Random(5);
		// Each 40-byte stretch starts with a run of 1 to 12 copies of one of six byte values, so
		// runs of four or more reach bzip2's run-length stage; bytes 13 to 39 are random. The
		// fixed seed 5 makes the data the same on every run.
		for (int i = 0; i < data.length; i += 40) {
			Arrays.fill(data, i, Math.min(i + 1 + random.nextInt(12), data.length), (byte) random.nextInt(6));
			for (int j = i + 13; j < Math.min(i + 40, data.length); j++) {
				data[j] = (byte) random.nextInt(256);
			}
		}
		byte[] stored = stored(data);
		byte[] output = new byte[data.length];
		// The arguments are the output, the bytes wanted, the stored group, the compressed length
		// (the total less the 9-byte header) and the offset 9 where the stream starts; the return
		// value is the count written.
		assertEquals(data.length, Bzip2Decoder.decompress(output, data.length, stored, stored.length - 9, 9));
		assertArrayEquals(data, output);

		// an output shorter than the stream takes what fits
		byte[] part = new byte[1000];
		// Asking for 1000 bytes stops after the first 1000 without needing the rest of the stream.
		assertEquals(1000, Bzip2Decoder.decompress(part, 1000, stored, stored.length - 9, 9));
		assertArrayEquals(Arrays.copyOf(data, 1000), part);
	}

	@Test
	void bufferReadsWhatItWritesAndFloatWriterWritesBothOrders() {
		// A 32-byte buffer, more than the 13 bytes written here.
		WidgetLayout out = new WidgetLayout(32);
		// 200 does not fit a signed byte, so it reads back as 200 − 256 = −56.
		out.writeByte(0, 200);
		out.writeShort(-2, 0);
		out.writeInt((byte) 0, -123456789);
		// 300 needs two bytes in the variable-length form: 1 + 2 + 4 + 2 bytes precede the text.
		out.writeVarInt(0, 300);
		byte[] text = "Ab1\0".getBytes(StandardCharsets.ISO_8859_1);
		// The zero-ended text is copied in by hand at the current offset, which is the stored
		// position times this constant.
		System.arraycopy(text, 0, out.payload, out.position * 1031303555, text.length);

		WidgetLayout in = new WidgetLayout(out.payload);
		assertEquals(-56, in.readSignedByte((byte) 0));
		assertEquals(-2, in.readSigned(0));
		assertEquals(-123456789, in.readInt(0));
		assertEquals(300, in.readVarInt((byte) 0));
		// readEncoded stops at the 0 and consumes it, so the offset ends at 9 + 4 = 13.
		assertEquals("Ab1", in.readEncoded((byte) 0));
		assertEquals(13, in.position * 1031303555);

		FloatWriter floats = new FloatWriter(8);
		// Each call writes four bytes, little-endian first and then big-endian, so the expected
		// buffer switches order between its two puts.
		floats.writeFloatLE(1.5f);
		floats.writeFloatBE(-2.25f);
		ByteBuffer expected = ByteBuffer.allocate(8);
		expected.order(ByteOrder.LITTLE_ENDIAN).putFloat(1.5f).order(ByteOrder.BIG_ENDIAN).putFloat(-2.25f);
		assertArrayEquals(expected.array(), floats.payload);
	}

	@Test
	void bitFieldsTakeTheWidthTheirPrefixNames() {
		// prefixes 0, 1 (5 bits), 2 (8 bits), 3 (11 bits), most significant bit first
		CacheBase buffer = new Holder(-122);
		((ColumnsB) buffer).input = new byte[] {(byte) 0b00_01_1011, (byte) 0b1_10_11001, (byte) 0b011_11_100, (byte) 0b00000001, 0};
		// Tracing the bits: prefix 00 gives 0 in 2 bits; 01 reads 5 more bits, 10111; 10 reads 8
		// bits, 11001011; 11 reads 11 bits, 10000000001.
		assertEquals(0, StreamDecoder.readBitsVar(buffer, (byte) 15));
		assertEquals(0b10111, StreamDecoder.readBitsVar(buffer, (byte) 15));
		// readPrefixed takes the third field here and reads it in the same prefix-and-width form.
		assertEquals(0b11001011, StreamDecoder.readPrefixed(buffer, (byte) 15));
		assertEquals(0b10000000001, StreamDecoder.readBitsVar(buffer, (byte) 15));
		// 2 + 7 + 10 + 13 = 32 bits used, so the trailing zero byte is not touched.
		assertEquals(32, ((BitCounter) buffer).bitPosition);
	}

	@Test
	void anEntryIsReadFromTheStoreDecodedAndThenAnsweredFromTheCache() throws IOException {
		Holder archive = new Holder(-122);
		archive.stored = new byte[8][];
		// Group 7 holds a definition whose two opcode-1 values are "x" and "42"; the later one is
		// what remains.
		archive.stored[7] = stored(definition("x", "42"));
		CacheBase owner = new Holder(-122);
		CacheBase store = new Holder(-122);
		((EntityHolder) store).value = archive;
		((ArrayFrame) store).content = ResourceLoader2.createPool(new Holder(-122), 4);
		((Cursor2) store).state = table(7, owner);
		// The same owner goes under key 0 too, for the group-0 lookups at the end.
		CacheTables.addEntry((CacheBase) ((Cursor2) store).state, new TableEntry(owner), 0);

		DecodedEntry entry = CacheLookup.getOrLoad(false, true, 7, 0, store, null);
		assertEquals(42, ((UpdateTarget) ((EntityHolder) entry.value).content).value);
		assertSame(owner, entry.owner);
		// With the store's data removed, only the cache can answer the next call, and it must give
		// back the same object.
		archive.stored = null;
		archive.files = null;
		assertSame(entry, CacheLookup.getOrLoad(false, true, 7, 0, store, null));

		// the flag is part of the key; an entry the store lacks, or one met too deep, is null
		assertNull(CacheLookup.getOrLoad(true, false, 7, 0, store, null));
		// Group 0 holds a definition whose only value is "1".
		archive.stored = new byte[][] {stored(definition("1"))};
		assertNull(CacheLookup.getOrLoad(false, false, 0, 1, store, null));
		assertEquals(1, ((UpdateTarget) ((EntityHolder) CacheLookup.getOrLoad(false, false, 0, 0, store, null).value).content).value);
	}

	@Test
	void theArchiveStoreCopiesFilesWithinItsBounds() {
		Holder archive = new Holder(-122);
		// Group 0 has no files; group 1 has two, of two and three bytes.
		archive.files = new byte[][][] {null, {{1, 2}, {3, 4, 5}}};
		((Entity) archive).data = new Object();
		((Cursor2) archive).state = new Config(-100);
		((Config2) ((Cursor2) archive).state).count = 2 * 1045153855;
		byte[] data = new byte[3];

		assertTrue(ChainGuard.loadOrRetry(1, true, 1, data, archive));
		// File 1 of group 1 is copied into the three-byte array.
		assertArrayEquals(new byte[] {3, 4, 5}, data);
		// Group 0 is null, so nothing is copied and the answer is false.
		assertFalse(ChainGuard.loadOrRetry(0, true, 1, data, archive));
		// File index 3 is past the count of 2; the IllegalArgumentException comes back wrapped in
		// a RuntimeException.
		RuntimeException e = assertThrows(RuntimeException.class, () -> ChainGuard.loadOrRetry(1, true, 3, data, archive));
		assertInstanceOf(IllegalArgumentException.class, e.getCause());
	}

	@Test
	void aStoredParameterOrTheDefault() {
		CacheBase value = new Holder(-122);
		((Cursor2) value).value = 9;
		CacheBase node = new Holder(-122);
		((KeyedTable) node).entries = table(3, value);
		((ConfiguredNode) node).config = new Config(-100);
		((Config) ((ConfiguredNode) node).config).baseValue = 5 * -758328857;

		// Key 3 is in the table and answers 9; key 4 is missing, so lookupOrDefault falls back to
		// the default of 5.
		assertEquals(9, ValueLookup.lookupValue(183349719, node, 3));
		assertEquals(5, ValueLookup.lookupOrDefault(183349719, node, 4));

		// a text parameter, or the default: lookupString reads a CacheTables table, the other two a CacheUtil one
		((Cursor2) value).value = "text";
		assertEquals("text", ResourceLookup.lookupString(3, node, "none", -9904));
		// A key that is absent gives back the default text passed in.
		assertEquals("none", ResourceLookup.lookupString(4, node, "none", -9904));
		((KeyedTable) node).entries = CacheUtil.createTable(new Holder(-122), 8);
		CacheUtil.putNode((CacheBase) ((KeyedTable) node).entries, new TableEntry(value), 3);
		assertEquals("text", ResourceLookup.lookupStringValue(3, node, "none", -9904));
		assertEquals("text", ResourceLookup.lookupStringAt(3, node, "none", -9904));
		assertEquals("none", ResourceLookup.lookupStringAt(4, node, "none", -9904));
	}

	@Test
	void definitionDecodersReadOpcodesUpToTheClosingZero() {
		CacheBase node = new Holder(-122);
		((EntityHolder) node).content = new Config(-100);
		// definition("12", "up") is nine bytes long, with its closing 0 at index 8; padding to 20
		// leaves room after it.
		byte[] bytes = Arrays.copyOf(definition("12", "up"), 20);
		// An opcode 1 placed just past the closing zero shows that decoding stops there: the
		// position ends at 9 and "up" stays the value.
		bytes[9] = 1;
		WidgetLayout packet = new WidgetLayout(bytes);
		PacketDispatch.decodeUpdate(0, node, packet);
		assertEquals("up", ((UpdateTarget) ((EntityHolder) node).content).value);
		assertEquals(9, packet.position * 1031303555);

		// NodeLinker's stream names its opcodes with ints
		WidgetLayout reader = new WidgetLayout(new byte[] {0, 0, 0, 1, '-', '3', 0, 0, 0, 0, 0, 1});
		NodeLinker.pumpReader(reader, node, -1);
		// The text "-3" comes out as the int −3.
		assertEquals(-3, ((UpdateTarget) ((EntityHolder) node).content).value);
		assertEquals(11, reader.position * 1031303555);
	}

	static CacheBase source(Object... items) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			for (Object item : items) {
				// Integers go out as primitive ints and everything else, null included, as
				// objects, so the reader can call readInt or readObject in the matching order.
				if (item instanceof Integer) {
					out.writeInt((Integer) item);
				} else {
					out.writeObject(item);
				}
			}
		}
		CacheBase source = new Holder(-122);
		((EntityHolder) source).attachment = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		return source;
	}

	@Test
	void savedStateLoadsBack() throws IOException {
		CacheBase target = new Holder(-122);
		// The stream holds a cursor, a null, the key, counts of 1 and 2, then two strings for each
		// element: (i0, c0) for the one iter node and (a0, b0), (a1, b1) for the two config nodes.
		NodeStreamLoader.readTable(target, source("cursor", null, "key", 1, 2, "i0", "c0", "a0", "b0", "a1", "b1"));
		assertEquals("cursor", ((Cursor2) target).cursor);
		assertEquals("key", ((Entity) target).key);
		CacheBase[] iter = (CacheBase[]) ((Registry3) target).iterNode;
		CacheBase[] config = (CacheBase[]) ((EntityHolder) target).config;
		assertEquals(1, iter.length);
		assertEquals("c0", ((EntityHolder) iter[0]).config);
		assertEquals("a1", ((Cursor2) config[1]).cursor);
		assertEquals("b1", ((EntityHolder) config[1]).config);

		// the type that slot 75 names is followed by a cursor type and a seed
		CacheBase state = StateLoader.ensureState(new Holder(-122));
		// After the count of 2, the pairs (10, 20) and (30, 40) are split: the first of each pair
		// goes to slots and the second to keys.
		StateLoader.decodeState(state, source(2, 11, 77, "table", new int[] {4}, 2, 10, 20, 30, 40));
		assertSame(GameObjectRegistry.slot75, ((EntityHolder) state).entity);
		assertSame(GameObjectRegistry.getAll()[11], ((Cursor2) state).cursor);
		// The seed is read back through its multiplied form.
		assertEquals(77, ((Counter2) ((Holder) state).handles).value * 2105662347);
		assertEquals("table", ((Registry3) state).table);
		assertArrayEquals(new int[] {10, 30}, (int[]) ((Entity) state).slots);
		assertArrayEquals(new int[] {20, 40}, (int[]) ((ShaderTable) state).keys);
	}

	@Test
	void modesFindsANamedMemberOfTheArchive() {
		Holder archive = new Holder(-122);
		// Group 1's member 1 has no file.
		archive.files = new byte[][][] {null, {{1}, null, {2}}};
		((Entity) archive).data = new Holder(-122);
		((ArrayFrame) ((Entity) archive).data).content = new int[] {0, 3};
		((Entity) archive).definition = new Config(-100);
		((ColumnsB) ((Entity) archive).definition).nameTable = IntHashTable.rebuildTable(new Holder(-122), new int[] {KeyHasher.hash("none", (byte) 0), KeyHasher.hash("maps", (byte) 0)});
		int[] members = {KeyHasher.hash("a", (byte) 0), KeyHasher.hash("b", (byte) 0), KeyHasher.hash("m50", (byte) 0)};
		((TableSet) ((Entity) archive).definition).memberTables = new CacheBase[] {null, IntHashTable.rebuildTable(new Holder(-122), members)};

		// Names in mixed case still match the lowercase hashes, and m50 is member 2, which has a
		// file.
		assertTrue(Modes.findMember(111, archive, "Maps", "M50"));
		// b is found as member 1, but that member's file is null, so the answer is false.
		assertFalse(Modes.findMember(111, archive, "maps", "b"));
		assertFalse(Modes.findMember(111, archive, "maps", "c"));
		// none names group 0, which has no files; other is not in the name table at all.
		assertFalse(Modes.findMember(111, archive, "none", "a"));
		assertFalse(Modes.findMember(111, archive, "other", "a"));
	}

	@Test
	void preferencesRestoreThePersistentValues() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The version int, then the entry count as a short; DataOutputStream writes both
		// big-endian.
		out.writeInt(1);
		out.writeShort(4);
		int[][] saved = {{5, 7}, {6, 1}, {8, 9}, {9, -4}};
		for (int[] entry : saved) {
			out.writeShort(entry[0]);
			// The value −4 is written as the single byte 0xFC.
			out.writeByte(entry[1]);
		}
		Files.write(dir.resolve("preferences.dat"), bytes.toByteArray());
		// variable 8 is of the kind that holds -1 to 1 only; variable 9 is not kept
		for (int id = 5; id <= 8; id++) {
			DataIO.persistent[id] = true;
			CacheBase definition = new Holder(-122);
			((Cursor2) definition).payload = new Config(-100);
			((VarType) ((Cursor2) definition).payload).kind = id == 8 ? 0 : 2;
			// Each variable from 5 to 8 is marked persistent and given a definition of kind 2,
			// except variable 8, which is given kind 0.
			CacheTables.addEntry(DefinitionCache.cache, new TableEntry(definition), id);
		}
		String home = System.getProperty("user.home");
		System.setProperty("user.home", dir.toString());
		try {
			FileLoader.loadFile(-1);
			// Variable 5 gets 7 and variable 6 gets 1; variable 7 is not in the file; the 9 for
			// variable 8 lies outside −1 to 1; and variable 9 is not persistent, so those three
			// end at 0.
			assertArrayEquals(new int[] {7, 1, 0, 0, 0}, Arrays.copyOfRange(VarStore.values, 5, 10));

			// a file of a later version is left alone
			byte[] later = bytes.toByteArray();
			// Byte 3 is the low byte of the big-endian version int, so the version becomes 2.
			later[3] = 2;
			Files.write(dir.resolve("preferences.dat"), later);
			VarStore.values[5] = 0;
			FileLoader.loadFile(-1);
			assertEquals(0, VarStore.values[5]);
		} finally {
			System.setProperty("user.home", home);
			// The restore undoes the shared static state, so later tests do not see these
			// variables or flags.
			VarStore.values[5] = VarStore.values[6] = 0;
			Arrays.fill(DataIO.persistent, 5, 9, false);
		}
	}

	@Test
	void imageLoaderTurnsAPngIntoARasterizerOfTheToolkitInUse() throws IOException {
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
		// The pixels include a half-transparent one and a fully transparent one, so the check
		// covers the alpha channel too.
		int[] argb = {0xff102030, 0xff405060, 0x80708090, 0xffa0b0c0, 0x00000000, 0xffffffff};
		image.setRGB(0, 0, 3, 2, argb, 0, 3);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		java.awt.Canvas canvas = new java.awt.Canvas();
		canvas.setSize(4, 4);
		// A toolkit on a 4 × 4 canvas becomes the current one; the loader builds its result for
		// whichever toolkit is current.
		RenderContext.current = MathUtil2.createToolkit(0, -25388, null, null, 0, canvas);
		ComponentHolder.component = new java.awt.Component() {
		};

		Rasterizer rasterizer = ImageLoader.loadImage(png.toByteArray(), -13147);
		assertEquals(3, rasterizer.size());
		// The pixels come back exactly as given, alpha included, after the PNG round trip.
		assertArrayEquals(argb, ((SoftwareSprite) rasterizer).pixels);
		// Bytes that are not a PNG end in a RuntimeException rather than a result.
		assertThrows(RuntimeException.class, () -> ImageLoader.loadImage(new byte[] {1, 2, 3}, -13147));
	}
}
