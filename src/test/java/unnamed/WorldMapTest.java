/*
 * Builds a small world in memory and checks the map code against it. The archive, table and node
 * helpers assemble stores and definitions that the code under test reads from static fields, and
 * the byte helpers write an area record and its 64 by 64 tile records. drawMap loads area 7,
 * decodes its tiles and draws a 32 by 32 tile view into a 128 pixel toolkit; the first test
 * samples its pixels and picks and projects world points. The other tests drive
 * StateUpdater.processFrame for zoom, panning and marker hover, and call SpriteDrawer directly.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class WorldMapTest {

	/**
	 * OVERLAY packs 30, 7 and 100 at bit 10, bits 7..9 and bits 0..6, the split that underlay()
	 * takes apart; the two underlays differ only in toHsl's last argument.
	 */
	static final int UNDERLAY_A = ColorUtil.toHsl(0, 255, 128, 0), UNDERLAY_B = ColorUtil.toHsl(0, 255, 128, 170), OVERLAY = 30 << 10 | 7 << 7 | 100;

	/** An archive store whose index names its groups and their files, as an archive's index does. */
	static Holder archive(String[] groups, String[][] names, byte[][][] files) {
		// One Holder plays every part through casts: files holds bytes by group then file, data
		// marks each group present, and definition carries the name hash tables.
		Holder archive = new Holder(-122);
		archive.files = files;
		((Entity) archive).data = new Holder(-122);
		int[] present = new int[groups.length];
		java.util.Arrays.fill(present, 1);
		((ArrayFrame) ((Entity) archive).data).content = present;
		((Entity) archive).definition = new Config(-100);
		int[] groupHashes = new int[groups.length];
		CacheBase[] members = new CacheBase[groups.length];
		for (int group = 0; group < groups.length; group++) {
			// Groups and files are indexed by KeyHasher.hash of their names with second argument
			// 0, not by the names themselves.
			groupHashes[group] = KeyHasher.hash(groups[group], (byte) 0);
			int[] fileHashes = new int[names[group].length];
			for (int file = 0; file < fileHashes.length; file++)
				fileHashes[file] = KeyHasher.hash(names[group][file], (byte) 0);
			members[group] = IntHashTable.rebuildTable(new Holder(-122), fileHashes);
		}
		((ColumnsB) ((Entity) archive).definition).nameTable = IntHashTable.rebuildTable(new Holder(-122), groupHashes);
		((TableSet) ((Entity) archive).definition).memberTables = members;
		return archive;
	}

	static CacheBase table(Object... keysAndNodes) {
		CacheBase table = CacheTables.createTable(new TableType(-122), 16);
		for (int i = 0; i < keysAndNodes.length; i += 2)
			CacheTables.addEntry(table, new TableEntry((CacheBase) keysAndNodes[i + 1]), (Integer) keysAndNodes[i]);
		return table;
	}

	/**
	 * DataOutputStream writes four big-endian bytes per int, so ints(7) is 00 00 00 07.
	 */
	static byte[] ints(int... values) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int value : values)
			out.writeInt(value);
		return bytes.toByteArray();
	}

	/** Area 7, "main": one section that shows the world's tiles 3200..3263 at map 0..63 of plane 0. */
	static byte[] area() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(ints(7));
		// The zero-terminated name matches the file name "main" under which drawMap stores the
		// tiles in SceneRenderer.mapArchive.
		bytes.write(new byte[] {'m', 'a', 'i', 'n', 0});
		bytes.write(ints(-1));
		bytes.write(new byte[] {1, 1});
		bytes.write(ints(0, 3200, 3200, 3263, 3263, 0, 0));
		return bytes.toByteArray();
	}

	/**
	 * The area's 64 by 64 tiles: underlay 1 left of x 16, underlay 2 right of it; overlay 1 whole at
	 * (4, 26) and split by shape 1 at (26, 26); a straight wall (object 100, type 0) at (4, 4) and
	 * object 101 with a sprite at (26, 4).
	 */
	static byte[] tiles() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(ints(2, 1, 2, 1, 1, 0, 0, 0));
		// Records go column by column, x outer and y inner, and differ in length: one int for a
		// plain tile, four for an overlay, four plus a byte for an object.
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				int underlay = x < 16 ? 1 : 2;
				if (y == 26 && (x == 4 || x == 26))
					bytes.write(ints(9, underlay, 1, x == 4 ? 0 : 1));
				else if (y == 4 && (x == 4 || x == 26)) {
					bytes.write(ints(17, underlay, 1, x == 4 ? 100 : 101));
					// write(int) keeps only the low eight bits, so this adds one byte: 0 for the
					// wall, 10 for object 101.
					bytes.write(x == 4 ? 0 : 10);
				} else
					bytes.write(ints((underlay - 1) << 2));
			}
		}
		return bytes.toByteArray();
	}

	/** One 4 by 4 sprite of one colour: the pixels, the palette, then the trailer. */
	static byte[] sprite(int rgb) {
		// 35 bytes: byte 0 stays 0, bytes 1..16 set the 16 pixels to palette index 1, bytes 17..19
		// hold that colour, and the trailer fills 20..34.
		byte[] bytes = new byte[35];
		for (int i = 1; i <= 16; i++)
			bytes[i] = 1;
		bytes[17] = (byte) (rgb >> 16);
		bytes[18] = (byte) (rgb >> 8);
		bytes[19] = (byte) rgb;
		byte[] trailer = {0, 4, 0, 4, 1, 0, 0, 0, 0, 0, 4, 0, 4, 0, 1};
		System.arraycopy(trailer, 0, bytes, 20, trailer.length);
		return bytes;
	}

	static CacheBase node(CacheBase value) {
		CacheBase node = new Holder(-122);
		((Cursor2) node).value = value;
		((EntityHolder) node).content = value;
		return node;
	}

	static CacheBase underlay(int hsl) {
		CacheBase details = new Holder(-122);
		((Counter2) details).y = (hsl >> 10 << 2) * -1616602797;
		((DlaInfo) details).fillColor = ((hsl >> 7 & 7) << 5) * -1059608867;
		((Cursor3) details).texture = ((hsl & 127) << 1) * 82294773;
		((Config) details).x = 256 * 1189835261;
		return node(details);
	}

	/**
	 * drawMap passes (-1, -1) for wall 100 and (5, 3) for object 101, whose 5 is the sprite
	 * definition key in the table handed to initSceneFromArchive.
	 */
	static CacheBase object(int spriteDefinition, int marker) {
		CacheBase details = new Holder(-122);
		((Config) details).x = spriteDefinition * 1075994449;
		((SpriteRef) details).spriteId = marker * -1967965603;
		((Stats) details).screenY = 960181939;
		((SizeInfo) details).height = -2028025351;
		CacheBase definition = node(details);
		((Registry3) definition).entry = new ModelDefinition(0);
		return definition;
	}

	/** Reads area 7 from the stores and draws its 32 by 32 lower left tiles at 4 pixels a tile. */
	static SoftwareToolkit drawMap() throws IOException {
		CacheBase overlayDetails = new Holder(-122);
		((Stats) overlayDetails).screenY = -1 * -1615023975;
		((Cursor3) overlayDetails).texture = -1 * -1675595389;
		((Heading) overlayDetails).color = OVERLAY * 2092535275;
		CacheBase overlays = table(0, node(overlayDetails));
		((EntityHolder) overlays).content = new Holder(-122);
		((Config) ((EntityHolder) overlays).content).x = 1007758117;
		CacheBase spriteDefinition = node(new Holder(-122));
		((Entity) spriteDefinition).payload = new Holder(-122);
		((Flags) ((Entity) spriteDefinition).payload).enabled = true;
		SpriteLoader.sprites = archive(new String[] {"sprite"}, new String[][] {{""}}, new byte[][][] {{sprite(0x00ff00)}});

		// The map's group names are hidden and both read as empty: the areas and the tiles cannot
		// share a store, so the tiles stand in a second one.
		SceneRenderer.initSceneFromArchive(archive(new String[] {""}, new String[][] {{"7"}}, new byte[][][] {{area()}}), overlays,
				table(0, underlay(UNDERLAY_A), 1, underlay(UNDERLAY_B)), table(100, object(-1, -1), 101, object(5, 3)), null, table(5, spriteDefinition), null);
		SceneRenderer.mapArchive = archive(new String[] {""}, new String[][] {{"main"}}, new byte[][][] {{tiles()}});
		SceneRenderer.setPlayerNode(7);
		SceneRenderer.sizeX = SceneRenderer.sizeY = 64;
		SceneRenderer.baseX = SceneRenderer.baseY = 0;
		SceneRenderer.allocateTileArrays();
		SoftwareToolkit toolkit = RasterTest.toolkit(128);
		SceneRenderer.decodeMapFile(toolkit, 0, 0);
		SceneRenderer.computeShades(null, 0, 0);
		// 128 pixels over 32 tiles gives the 4 pixels a tile that the test's pixel offsets assume.
		SceneRenderer.setViewport(0, 32, 32, 0, 0, 0, 128, 128);
		SceneRenderer.renderViewportRoot(toolkit);
		return toolkit;
	}

	static int colour(int hsl) {
		return Brightness.palette[ColorShade.adjust(96, hsl, 0)];
	}

	@Test
	void theMapIsReadAndDrawn() throws IOException {
		// Row 45 lies in 44..47, so y 20, and column 17 in 16..19, so x 4: underlay 1. Row 21 is y
		// 26, where the split tile at x 26 shows the overlay at its top left pixel and underlay 2
		// at its bottom right. At row 109, y 4, 0xcccccc fills column 16 but not 18.
		int[] p = drawMap().pixels;
		// tile (x, y) covers screen x 4x..4x+3 and, map y running up, screen y 124-4y..127-4y
		assertArrayEquals(new int[] {colour(UNDERLAY_A), colour(UNDERLAY_B), colour(OVERLAY), colour(OVERLAY), colour(UNDERLAY_B), 0xcccccc, colour(UNDERLAY_A), 0x00ff00},
				new int[] {p[45 * 128 + 17], p[45 * 128 + 105], p[21 * 128 + 17], p[20 * 128 + 104], p[23 * 128 + 107], p[109 * 128 + 16], p[109 * 128 + 18], p[109 * 128 + 105]});

		// (3210, 3250) lies inside area 7's section 3200..3263, so the pick gives the selected
		// area; x 3100 lies outside it.
		CacheBase area = SceneRenderer.findPickedNode(3210, 3250);
		assertSame(SceneRenderer.playerNode, area);
		assertNull(SceneRenderer.findPickedNode(3100, 3250));
		assertNull(QueueUtil.removeFirst(SceneRenderer.createNode(3100, 3250)));
		SceneRenderer.setPlayerNode(99);
		assertNull(SceneRenderer.playerNode);
		int[] position = new int[3];
		// 3226 - 3200 = 26 and 3204 - 3200 = 4 are the offsets within the section, after the plane
		// 0.
		assertEquals(true, MapProjection.project(area, position, false, 3226, 0, 3204));
		assertArrayEquals(new int[] {0, 26, 4}, position);
	}

	static void frames(int count) {
		for (int i = 0; i < count; i++)
			StateUpdater.processFrame(0);
	}

	@Test
	void stateUpdaterZoomsAndPansTheOpenMap() {
		SceneRenderer.sizeX = SceneRenderer.sizeY = 64;
		// With no view open, a frame leaves the zoom at 4 even though the target is 8.
		ViewHolder.current = null;
		ViewSettings.currentZoom = 4;
		ViewSettings.targetZoom = 8;
		frames(1);
		assertEquals(4.0f, ViewSettings.currentZoom);

		ViewHolder.current = new Holder(-122);
		// Once a view is open, the first frame moves the zoom by 4/30, about 0.133, and 40 more
		// land it on 8.
		frames(1);
		assertEquals(4.0f + 4.0f / 30, ViewSettings.currentZoom, 1e-5);
		frames(40);
		assertEquals(8.0f, ViewSettings.currentZoom);
		assertEquals(4, ViewSettings.zoomLevel);

		// the view's position and its pan target, in map tiles, under the names ResourceLookup sets
		ResourceLookup.updateViewport(128, -29171, 32, 64, 128);
		assertEquals(32, ViewportX.position * -1939307291);
		assertEquals(48, ViewportY.position * -1124500045);
		// The pan target is x 40, y 57 in tiles; 20 frames reach it and leave Canvas.state at -1.
		Canvas.state = 40 * 1315191423;
		ViewportMode.value = 57 * -511998459;
		frames(20);
		assertEquals(40, ViewportX.position * -1939307291);
		assertEquals(57, ViewportY.position * -1124500045);
		assertEquals(-1, Canvas.state * -694319745);

		// past the map's edge the view stops at it
		Canvas.state = 90 * 1315191423;
		ViewportMode.value = 57 * -511998459;
		frames(20);
		assertEquals(64, ViewportX.position * -1939307291);

		// ResourceLookup sets the view itself and drops the pan target
		ResourceLookup.updateViewport(128, -29171, 32, 64, 128);
		frames(5);
		assertEquals(32, ViewportX.position * -1939307291);
		assertEquals(48, ViewportY.position * -1124500045);
		// Closes the view again, as this state is static and shared with the other tests.
		ViewHolder.current = null;
	}

	@Test
	void aMarkerUnderThePointerGivesItsMenuOptions() {
		// Null option slots are skipped; the menu lists the rest last slot first, so Examine sits
		// at index 0.
		CacheBase definition = new Chain(0);
		((Table) definition).options = new String[] {"Open", null, null, null, "Examine"};
		((ArrayHolder) definition).data = "Bank";
		((Entity) definition).owner = new Holder(-122);
		((Stats) ((Entity) definition).owner).id = 12 * 316437989;
		ViewSettings.definitions = table(3, definition);
		CacheBase state = new Holder(-122);
		((Actor) state).cursor = new Holder(-122);
		((Cursor3) ((Actor) state).cursor).intIndex = 3 * 1632495309;
		((IndexHolder) state).flags = new Holder(-122);
		((Stats) state).screenX = 50 * 297401815;
		((Stats) state).screenY = 60 * 784413001;
		CacheBase marker = new Chain(0);
		((Entity) marker).owner = state;
		ListEntry entry = new ListEntry();
		entry.node = marker;
		MarkerLists.markers = DoublyLinkedList.initList(new Holder(-122));
		DoublyLinkedList.addLast(MarkerLists.markers, entry);
		ScaleTable.markersEnabled = true;
		ViewHolder.current = new Holder(-122);
		Menu.count = 0;
		EventQueue.events.clear();

		InputState.pointer.x = 53;
		InputState.pointer.y = 57;
		frames(1);
		assertEquals(2, Menu.count);
		assertArrayEquals(new String[] {"Examine", "Open", "Bank", "Bank"}, new String[] {Menu.options[0], Menu.options[1], Menu.targets[0], Menu.targets[1]});
		assertArrayEquals(new int[] {12, 3}, new int[] {Menu.ids[0], Menu.args[0]});
		assertTrue(((Flags) ((IndexHolder) state).flags).hovered);
		assertEquals(2, EventQueue.events.size());

		// At x 70 the pointer has left the marker: hovered clears and a LeaveEvent with owner id
		// 12 and key 3 is queued third, while the menu keeps its two entries.
		InputState.pointer.x = 70;
		frames(1);
		assertEquals(2, Menu.count);
		assertEquals(false, ((Flags) ((IndexHolder) state).flags).hovered);
		assertArrayEquals(new int[] {LeaveEvent.id, 12, 3}, EventQueue.events.get(2));
		ScaleTable.markersEnabled = false;
		ViewHolder.current = null;
	}

	@Test
	void spriteDrawerTurnsAndTintsAnObjectsSprite() {
		// a 2 by 1 sprite, red then green
		byte[] sprite = {0, 1, 2, (byte) 0xff, 0, 0, 0, (byte) 0xff, 0, 0, 2, 0, 1, 2, 0, 0, 0, 0, 0, 2, 0, 1, 0, 1};
		SpriteLoader.sprites = archive(new String[] {"sprite"}, new String[][] {{""}}, new byte[][][] {{sprite}});
		CacheBase plain = node(new Holder(-122));
		((Entity) plain).payload = new Holder(-122);
		CacheBase tinted = node(new Holder(-122));
		((Entity) tinted).payload = new Holder(-122);
		((Config) ((Cursor2) tinted).value).x = 0x808080 * 1786134277;
		SceneRenderer.spriteSource = table(5, plain, 6, tinted);
		CacheBase brush = object(5, -1);
		((DrawHelper) ((Registry3) brush).entry).rotatable = true;
		((SpriteState) ((Cursor2) brush).value).offset = 1150475331;
		SoftwareToolkit toolkit = RasterTest.toolkit(8);

		// orientation 0 and the brush's offset 1 turn it a quarter clockwise: red above green
		SpriteDrawer.drawSprite(brush, 0, 1, toolkit, 1, 0);
		((Config) ((Cursor2) brush).value).x = 6 * 1075994449;
		((DrawHelper) ((Registry3) brush).entry).rotatable = false;
		// Not rotatable, this draw keeps the 2 by 1 layout: red at column 4 and green at column 5
		// of row 1 in the 8 wide toolkit.
		SpriteDrawer.drawSprite(brush, 0, 4, toolkit, 1, 3);
		int[] p = toolkit.pixels;
		assertArrayEquals(new int[] {RasterTest.RED, RasterTest.GREEN, 0, 0x7e0000, 0x007e00}, new int[] {p[8 + 1], p[16 + 1], p[8 + 2], p[8 + 4], p[8 + 5]});
	}
}
