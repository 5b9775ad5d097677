package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Tests of game logic, rendering and request building, which mostly work on static state.
 */
class GameTest {

	// A capsule from (0,0) to (100,0) of radius 10: near the middle and past an end within the radius hit,
	// beside it and beyond the radius miss; a disabled one hits nothing.
	@Test
	void circleSegmentHitTellsInsideFromOutside() {
		CircleSegmentHit hit = new CircleSegmentHit();
		hit.x2 = 100;
		hit.radius = 10;
		// A new capsule is disabled, so even a point on its axis misses.
		assertFalse(hit.hitsPoint(50, 0));
		hit.enabled = true;
		assertTrue(hit.hitsPoint(50, 5));
		// Distance to the end (100, 0) is sqrt(25 + 9), about 5.8, under 10.
		assertTrue(hit.hitsPoint(105, 3));
		// Distance to (0, 0) is sqrt(72), about 8.5, under 10.
		assertTrue(hit.hitsPoint(-6, -6));
		assertFalse(hit.hitsPoint(50, 12));
		// 12 past the end is beyond the radius; (-8, 8) below is sqrt(128), about 11.3.
		assertFalse(hit.hitsPoint(112, 0));
		assertFalse(hit.hitsPoint(-8, 8));
	}

	// reset cancels the pending action and clears active; a locked transition is never active.
	@Test
	void transitionStateResetCancelsItsPendingAction() {
		TransitionState state = new TransitionState(false);
		state.active = true;
		assertTrue(state.isActive());
		state.pending = new PendingAction();
		state.reset();
		assertTrue(state.pending.cancelled);
		assertFalse(state.isActive());
		state = new TransitionState(true);
		state.active = true;
		assertFalse(state.isActive());
	}

	// resetView clears the status's active flag, locks it, and stores the count and the value on the payload.
	@Test
	void viewStateResetsAViewsFlags() {
		Node entity = new Node(0);
		Node status = new Node(0);
		Node payload = new Node(0);
		((Flags) status).active = true;
		((Entity) entity).status = status;
		((EntityHolder) entity).payload = payload;
		ViewState.resetView(entity, 7);
		assertFalse(((Flags) status).active);
		assertTrue(((Locked) status).locked);
		assertEquals(7, ((Config) payload).state);
		assertEquals(-1674395206, ((Counter2) payload).count);
	}

	// allocate gives the five shared work arrays the same size.
	@Test
	void bufferSetupAllocatesItsWorkArrays() {
		BufferSetup.allocate(12, 19860);
		assertEquals(12, WorkBuffer.values.length);
		assertEquals(12, IndexArray.indices.length);
		assertEquals(12, OffsetBuffer.offsets.length);
		assertEquals(12, CountBuffer.counts.length);
		assertEquals(12, ContextState.scratchBuffer.length);
	}

	// processQueue walks the pending table: an entry whose helper is enabled is cleared, the others are
	// refreshed; a seed out of range fails through the error path.
	@Test
	void gameStateUpdaterClearsItsPendingEntries() {
		CacheBase table = CacheTables.createTable(new Node(0), 4);
		DrawHelper[] helpers = new DrawHelper[3];
		for (int i = 0; i < helpers.length; i++) {
			Node node = new Node(0);
			helpers[i] = new DrawHelper(0);
			helpers[i].enabled = i != 1;
			((Entity) node).state = helpers[i];
			((Cursor2) node).content = new Counter2(0);
			CacheTables.addEntry(table, new QueueEntry(node), i);
		}
		GameData.pending = table;
		GameStateUpdater.processQueue((byte) 40);
		for (DrawHelper helper : helpers) {
			assertFalse(helper.enabled);
		}
		assertThrows(RuntimeException.class, () -> GameStateUpdater.processQueue((byte) 0));
	}

	// With its key, resetState clears the child's pending, active flag, level and parent, and the second
	// one's too when the node's flags ask for all; another key leaves them.
	@Test
	void sessionResetterClearsTheLinkedState() {
		Node node = new Node(0);
		Node child = new Node(0);
		Node other = new Node(0);
		Node flags = new Node(0);
		for (Node n : new Node[] {child, other}) {
			Node link = new Node(0);
			((Flags) link).active = true;
			((Entity) n).link = link;
			Node stats = new Node(0);
			((Stats) stats).level = 5;
			((EntityHolder) n).stats = stats;
			((Cursor2) n).parent = node;
			((ArrayFrame) n).pending = node;
		}
		((Entity) node).link = child;
		((ArrayFrame) node).pending = other;
		((Registry3) node).flags = flags;
		// Key 1 is not the one resetState acts on, so nothing changes.
		SessionResetter.resetState(1, node);
		assertSame(node, ((Cursor2) child).parent);
		SessionResetter.resetState(-24809, node);
		assertNull(((ArrayFrame) child).pending);
		assertNull(((Cursor2) child).parent);
		assertEquals(0, ((Stats) ((EntityHolder) child).stats).level);
		assertFalse(((Flags) ((Entity) child).link).active);
		// Without resetAll on the flags, the second one is left as it was.
		assertSame(node, ((Cursor2) other).parent);
		((Flagged) flags).resetAll = true;
		SessionResetter.resetState(-24809, node);
		assertNull(((Cursor2) other).parent);
		assertNull(((ArrayFrame) other).pending);
		assertFalse(((Flags) ((Entity) other).link).active);
	}

	// storeItem appends links to the chain of bucket key >> 5: the first becomes the head, later ones
	// follow the tail.
	@Test
	void itemSlotsAppendToTheKeysBucket() {
		Node table = new Node(0);
		((HeadTable) table).heads = new ChainLink[4];
		((Holder) table).tails = new ChainLink[4];
		ChainLink first = new ChainLink();
		ChainLink second = new ChainLink();
		// 70 >> 5 = 2 and 95 >> 5 = 2, so both land in bucket 2.
		ItemSlots.storeItem(70, first, -301240963, table);
		ItemSlots.storeItem(95, second, -301240963, table);
		ChainLink[] heads = (ChainLink[]) ((HeadTable) table).heads;
		assertSame(first, heads[2]);
		assertSame(second, first.next);
		assertSame(second, ((ChainLink[]) ((Holder) table).tails)[2]);
		assertEquals(95, second.key);
	}

	// storeShorts keeps up to five pairs; an index of 5 or more is dropped. Its guard needs (30 - code) / 60 != 0.
	@Test
	void arrayStoreKeepsShortPairs() {
		Node target = new Node(0);
		// With code -40 the guard gives (30 + 40) / 60 = 1, so the calls go through.
		ArrayStore.storeShorts((short) 3, 0, (short) 4, (byte) -40, target);
		ArrayStore.putShorts((short) 5, 4, (short) 6, (byte) -40, target);
		ArrayStore.storeShorts((short) 9, 5, (short) 9, (byte) -40, target);
		assertArrayEquals(new short[] {3, 0, 0, 0, 5}, (short[]) ((ColumnsA) target).firstValues);
		assertArrayEquals(new short[] {4, 0, 0, 0, 6}, (short[]) ((ColumnsB) target).secondValues);
	}

	// Each walk-to action looks the actor's key up in its table and dispatches the action for the target's
	// frame with the actor's index and the option; a key that the table lacks, or a skip, dispatches nothing.
	@Test
	void actorRouterWalksToNpcsObjectsAndPlayers() {
		Node actor = new Node(0);
		Node content = new Node(0);
		((KeyedFrame) content).key = 7 * 1341731507;
		((Counter2) content).index = 3 * -876690459;
		((Cursor2) actor).content = content;
		NpcOption.option = 11;
		ObjectOption.option = 12;
		PlayerOption.id = 13;
		CacheBase[] tables = new CacheBase[3];
		Node[] frames = new Node[3];
		for (int i = 0; i < 3; i++) {
			tables[i] = CacheTables.createTable(new Node(0), 8);
			Node target = new Node(0);
			frames[i] = new Node(0);
			((LinkedFrame) frames[i]).node = new Node(0);
			((Cursor2) target).content = frames[i];
			CacheTables.addEntry(tables[i], new TableEntry(target), 7);
		}
		NpcIndex.table = tables[0];
		ObjectIndex.table = tables[1];
		PlayerIndex.table = tables[2];
		assertTrue(ActorRouter.walkToNpc(false, actor));
		assertSame(((LinkedFrame) frames[0]).node, ActionDispatcher.target);
		assertEquals(11, ActionDispatcher.option);
		assertEquals(3, ActionDispatcher.index);
		assertEquals(7, ActionDispatcher.key);
		assertTrue(ActorRouter.walkToObject(false, actor));
		assertSame(((LinkedFrame) frames[1]).node, ActionDispatcher.target);
		assertEquals(12, ActionDispatcher.option);
		assertTrue(ActorRouter.walkToPlayer(false, actor));
		assertSame(((LinkedFrame) frames[2]).node, ActionDispatcher.target);
		assertEquals(13, ActionDispatcher.option);
		assertFalse(ActorRouter.walkToNpc(true, actor));
		((KeyedFrame) content).key = 8 * 1341731507;
		// The tables hold key 7 only, so key 8 dispatches nothing.
		assertFalse(ActorRouter.walkToPlayer(false, actor));
	}

	// applyState pops the script's string into the component's text and marks the component changed.
	@Test
	void actorRouterSetsTheComponentsScriptText() {
		Node script = new Node(0);
		Node frame = new Node(0);
		((ArrayFrame) script).data = new Object[] {"first", "Walk here"};
		((IntFrame) frame).stackPointer = 2 * 364214559;
		((Cursor2) script).content = frame;
		Node component = new Node(0);
		Node state = new Node(0);
		((Entity) component).state = state;
		ActorRouter.applyState(component, script, null, 50);
		assertEquals("Walk here", ((TextComponent) component).text);
		assertTrue(((ComponentState) state).changed);
		assertEquals(1, ((IntFrame) frame).stackPointer * 815710943);
	}

	// readState reads opcode 1's four pairs of ints into the slot's two arrays and stops at the closing 0;
	// another check value reads nothing.
	@Test
	void slotStateDecodesAModelSlotUpToItsEnd() {
		// 1 opcode byte + 4 pairs of 8 bytes + the closing 0 = 34.
		java.nio.ByteBuffer bytes = java.nio.ByteBuffer.allocate(34);
		bytes.put((byte) 1);
		for (int i = 0; i < 4; i++) {
			bytes.putInt(10 + i).putInt(-20 - i);
		}
		bytes.put((byte) 0);
		Node target = new Node(0);
		((DefinitionOwner) target).definition = new Node(0);
		// Check value 1 reads nothing, so data stays null.
		SlotState.readState(new WidgetLayout(bytes.array()), target, 1);
		assertNull(((Entity) target).data);
		WidgetLayout buffer = new WidgetLayout(bytes.array());
		SlotState.readState(buffer, target, -210599284);
		assertArrayEquals(new int[] {10, 11, 12, 13}, (int[]) ((Entity) target).data);
		assertArrayEquals(new int[] {-20, -21, -22, -23}, (int[]) ((Holder) target).payload);
		assertEquals(34, buffer.position * 1031303555);
	}

	// Launcher logs the delay that its arguments give (5 when the argument holds no number).
	@Test
	void messageLogKeepsWhatIsAdded() {
		int before = MessageLog.messages.size();
		Launcher.parseArguments(1, new String[] {"one", "two"});
		assertEquals(before + 1, MessageLog.messages.size());
		assertEquals("5", MessageLog.messages.get(before));
	}

	// A component's sprite: a 4x1 bar on the top row of its 3- or 4-pixel box at (8, 8), drawn in black on
	// white. At quality 1 it is drawn as it is, clipped to the box; at quality 0 it turns with the cycle: a
	// quarter turn about the box's centre stands it on the box's right column.
	@Test
	void entityRenderer2DrawsAComponentsSpriteClippedAndTurning() {
		SoftwareToolkit toolkit = new SoftwareToolkit(new java.awt.Canvas(), 20, 20);
		RenderContext.current = toolkit;
		Node spans = new Node(0);
		((PixelSource) spans).source = new int[] {0, 0, 0, 0};
		((Cursor2) spans).payload = new int[] {4, 0, 0, 0};
		SoftwareMask mask = new SoftwareMask();
		mask.cache = spans;
		Node sprite = new Node(0);
		((Cursor2) sprite).payload = mask;
		Node entity = new Node(0);
		Node box = new Node(0);
		((EntityHolder) entity).data = box;
		((SpriteHolder) entity).sprite = sprite;
		((Dimensions) box).width = 3 * -585712955;
		((Config) box).height = 4 * -113139761;
		java.util.Arrays.fill(toolkit.pixels, 0xffffff);
		RenderSettings.quality = 1 * 209896239;
		EntityRenderer2.drawEntity(entity, 8, 8, 0);
		int[] p = toolkit.pixels;
		// The 4-pixel bar is clipped to the 3-pixel box: x 8 to 10 black, 11 white, row 9
		// untouched.
		assertEquals("0 0 0 ffffff ffffff", Integer.toHexString(p[8 * 20 + 8]) + " " + Integer.toHexString(p[8 * 20 + 9]) + " "
				+ Integer.toHexString(p[8 * 20 + 10]) + " " + Integer.toHexString(p[8 * 20 + 11]) + " " + Integer.toHexString(p[9 * 20 + 8]));

		java.util.Arrays.fill(p, 0xffffff);
		((Dimensions) box).width = 4 * -585712955;
		RenderSettings.quality = 0;
		ClientGlobals.cycle = 6144;
		EntityRenderer2.drawEntity(entity, 8, 8, 0);
		// After the turn the bar fills column 11, the right edge of the now 4-wide box, on rows 8
		// to 11.
		for (int row = 8; row < 12; row++) {
			assertEquals(0, p[row * 20 + 11], "row " + row);
			assertEquals(0xffffff, p[row * 20 + 8], "row " + row);
		}
		assertEquals(0xffffff, p[8 * 20 + 9]);
	}

	// The table that SessionState builds gives the CRC-32 of the test's bytes, as java.util.zip.CRC32 does.
	@Test
	void sessionStateBuildsTheCrc32Table() {
		byte[] bytes = "The game's own logic, 0123456789".getBytes();
		// Table-driven reflected CRC-32: start from all ones, index by the low byte xor the input,
		// shift right 8; the result is complemented.
		int crc = ~0;
		for (byte b : bytes) {
			crc = SessionState.crcTable[(crc ^ b) & 0xff] ^ crc >>> 8;
		}
		java.util.zip.CRC32 expected = new java.util.zip.CRC32();
		expected.update(bytes);
		// CRC32.getValue is unsigned, so the int is masked to its low 32 bits.
		assertEquals(expected.getValue(), ~crc & 0xffffffffL);
	}

	// readEntity picks the holder and the config by the indexes it reads, then the entity's values: two
	// shorts, two ints, a short, a byte and an int.
	@Test
	void sessionStateDecodesAnEntity() {
		Node holder = new Node(0);
		Node config = new Node(0);
		Timer.defaultEntry = holder;
		Lookups.tables[0] = new CacheBase[] {null, config};
		java.nio.ByteBuffer bytes = java.nio.ByteBuffer.allocate(21);
		// 1 + 1 index bytes, then 2 + 2 + 4 + 4 + 2 + 1 + 4 = 21; byte 200 coming back as 200
		// shows it is read unsigned.
		bytes.put((byte) 1).put((byte) 1).putShort((short) 300).putShort((short) 7).putInt(-5).putInt(70000).putShort((short) 9);
		bytes.put((byte) 200).putInt(123456);
		CacheBase entity = SessionState.readEntity(1, new WidgetLayout(bytes.array()));
		assertSame(holder, ((DecodedEntity) entity).holder);
		assertSame(config, ((DecodedEntity) entity).config);
		assertArrayEquals(new int[] {300, 7, -5, 70000, 9, 200, 123456}, ((DecodedEntity) entity).values);
	}

	// sendRequest writes its fields into a packet and queues it on the session's connection, where the
	// server would read them: the mode, the data, the widget id, x, the slot, an empty string and the target.
	@Test
	void sessionStateWritesItsRequestForTheServer() {
		SessionState.sendRequest((byte) -38, 4001, "use", "door", "key", -3, "slot2");
		java.util.List<CacheBase> sent = ((Connection) GameStateUpdater.primaryTarget).outgoing;
		CacheBase packet = sent.get(sent.size() - 1);
		assertSame(Net.requestPacket, ((OutgoingPacket) packet).packetType);
		WidgetLayout buffer = (WidgetLayout) ((Cursor2) ((Cursor2) packet).value).value;
		WidgetLayout reader = new WidgetLayout(buffer.payload);
		assertEquals("use key", reader.readEncoded((byte) 0) + " " + reader.readEncoded((byte) 0));
		assertEquals(4001, reader.readInt(0));
		assertEquals(-3, reader.readInt(0));
		assertEquals("slot2||door", reader.readEncoded((byte) 0) + "|" + reader.readEncoded((byte) 0) + "|" + reader.readEncoded((byte) 0));
		// The reader ending where the writer stopped shows no field was left unchecked.
		assertEquals(buffer.position, reader.position);
	}

	// setCurrent makes the current record with the name and the level; its derived values are set only while
	// the script cache is not in the state it names. A guard that divides by zero fails through the error path.
	@Test
	void paramBinderSetsTheCurrentRecord() {
		Cache.state = null;
		ScriptHelpers.cache = null;
		assertTrue(ParamBinder.setCurrent(-100, "Ann", 12));
		CacheBase payload = (CacheBase) ((EntityHolder) ActiveState.current).payload;
		assertEquals("Ann", ((Cursor2) ActiveState.current).name);
		assertEquals(12, ((Stats) payload).level * 1222442281);
		assertEquals(0, ((Counter2) payload).value);
		Cache.state = new Cache();
		ParamBinder.setCurrent(-100, "Ann", 12);
		payload = (CacheBase) ((EntityHolder) ActiveState.current).payload;
		assertEquals(-555370943 * 12 * 297987865 + 1158222400, ((Counter2) payload).value);
		Cache.state = null;
		// Argument -27 makes the guard divide by zero.
		assertThrows(RuntimeException.class, () -> ParamBinder.setCurrent(-27, "Ann", 1));
	}

	// The status text: the state's text, the player's name, the client's text, the tally and the world.
	@Test
	void errorTextDescribesTheState() {
		Node player = new Node(0);
		((Entity) player).content = "Ann";
		ClientState.holder = player;
		ClientInfo.text = "/build";
		Tally.value = 3 * 835772797;
		WorldInfo.name = "/w2";
		assertEquals("Ann/build3/w2", ErrorText.describeState(20076));
		WorldInfo.name = null;
		// With no world name, that part is left off; the others join with no separator.
		assertEquals("Ann/build3", ErrorText.describeState(20076));
	}

	// createWidget makes a widget whose slot answers its bounds and row, and moves them; hasEntry loads a
	// store's entry (its group's file 0) when the store's index holds it, and finds nothing for one it does not.
	@Test
	void objectStoreCreatesAWidgetAndLoadsItsEntry() {
		Node elements = new Node(0);
		CacheBase widget = ObjectStore.createWidget(elements, 9, (byte) 0, null, 4);
		SlotState slot = (SlotState) ((EntityHolder) widget).payload;
		assertEquals(9, slot.getPrimaryId());
		assertEquals(4, slot.getSecondaryValue());
		slot.setPosition(7, 3);
		assertEquals(7, ((Counter2) ((Cursor2) widget).state).primaryValue * 1102132583);
		assertEquals(3, slot.getSecondaryValue());
		assertSame(elements, ((ShaderTable) widget).source);

		Node store = new Node(0);
		Node index = new Node(0);
		((ArrayFrame) index).content = new int[] {0, 1};
		((Entity) store).data = index;
		((Cursor2) store).value = new Object[2];
		((ResourceLoader) store).files = new byte[][][] {null, {{4, 5}}};
		// Group 0's files are null, so entry 0 loads nothing.
		assertFalse(ObjectStore.hasEntry((byte) -122, 0, store));
		assertTrue(ObjectStore.hasEntry((byte) -122, 1, store));
		assertArrayEquals(new byte[] {4, 5}, (byte[]) ((Object[]) ((Cursor2) store).value)[1]);
	}

	// The name search looks through the definitions of Context.active for names that hold the text, in any
	// case, leaves out the disabled ones and shows what it finds; past its cap it finds nothing.
	@Test
	void pageLoaderFindsDefinitionsByName() {
		String[] names = {"Iron sword", "Bronze SWORD", "Shield", "Sword of iron", "Bow", "Old sword"};
		CacheBase store = CacheTables.createTable(new Node(0), 16);
		Node counts = new Node(0);
		((ModCounted) counts).count = names.length * 1010630417;
		((Cursor2) store).payload = counts;
		for (int i = 0; i < names.length; i++) {
			Node definition = new Node(0);
			((Cursor2) definition).name = names[i];
			Node meta = new Node(0);
			((Flags) meta).enabled = i != 5;
			((Listed) definition).meta = meta;
			CacheTables.addEntry(store, new TableEntry(definition), i);
		}
		Context.active = store;
		PageLoader.collectMatches(0, false, "sWoRd");
		assertEquals(3, Stats.resultCount * 1565321567);
		assertArrayEquals(new short[] {0, 1, 3}, java.util.Arrays.copyOf(Shared.resultIds, 3));
		// "Shield" and "Bow" lack the text and "Old sword" is disabled.
		assertArrayEquals(new String[] {"Iron sword", "Bronze SWORD", "Sword of iron"}, Context.results);
		PageLoader.collectMatches(0, false, "axe");
		assertEquals(0, Stats.resultCount * 1565321567);
		// Three matches exceed a cap of 2, so the search gives null and -1; the finally puts 250
		// back.
		Config3.values[158] = 2;
		try {
			PageLoader.collectMatches(0, false, "sword");
			assertNull(Shared.resultIds);
			assertEquals(-1, Stats.resultCount * 1565321567);
		} finally {
			Config3.values[158] = 250;
		}
	}

	// A failed search's error text carries its arguments; the hidden characters between them stay 0.
	@Test
	void pageLoaderErrorTextKeepsHiddenCharacters() {
		RuntimeException e = assertThrows(RuntimeException.class, () -> PageLoader.collectMatches(7, false, null));
		// The null text adds nothing between the last two 0 characters.
		assertEquals("7\0false\0\0", e.getMessage());
	}

	// resetAll clears, when a session is left, the caches, slots, counts, targets and times that it names.
	@Test
	void stateResetClearsWhatASessionLeaves() {
		((Cursor2) Info.defaultType).value = new Node(0);
		Object[] texts = new Object[5];
		texts[4] = "text";
		Strings.table = new Object[] {null, null, null, texts};
		NodeSlots.slots = new CacheBase[] {new Node(0), new Node(0)};
		CacheTables.addEntry(PrimaryCache.table, new TableEntry(new Node(0)), 3);
		CacheTables.addEntry(SecondaryCache.table, new TableEntry(new Node(0)), 4);
		CacheCounter.count = 5;
		BaseTable.count = 6;
		Progress.value = 7;
		Surface.time = 8L;
		// All three targets start as one shared node.
		Hover.target = Focus.target = Selection.target = new Node(0);
		StateReset.resetAll((byte) 0);
		assertNull(texts[4]);
		assertArrayEquals(new CacheBase[2], NodeSlots.slots);
		assertEquals(0, CacheTables.size(PrimaryCache.table) + CacheTables.size(SecondaryCache.table));
		assertEquals(0, CacheCounter.count + BaseTable.count + Progress.value + Surface.time);
		assertNull(Hover.target);
		assertNull(Focus.target);
		assertNull(Selection.target);
		assertTrue(((QueueOwner) Info.defaultType).queue != null);
	}

	// safeInvoke counts its walks of the components and fails through the error path when its guard divides
	// by zero.
	@Test
	void guardedOpsGuardsTheComponentWalk() {
		int before = GuardedOps.callCount;
		GuardedOps.safeInvoke(new Node(0), -200, null);
		assertEquals(before + 1, GuardedOps.callCount);
		// Argument -68 makes the guard divide by zero; that exception is the cause.
		assertTrue(assertThrows(RuntimeException.class, () -> GuardedOps.safeInvoke(null, -68, null)).getCause() instanceof ArithmeticException);
	}

	// The popup box at its least size (the text's metrics are not shown): plain, an 8x8 black box with a white
	// outline at (6, 6); framed, the corner sprite (a 2x2 red square with one green pixel, flipped round the
	// four corners), the background tiled inside and the sides stretched along the edges.
	@Test
	void widgetRendererDrawsItsPopupBox() {
		SoftwareToolkit toolkit = new SoftwareToolkit(new java.awt.Canvas(), 40, 40);
		RenderContext.current = toolkit;
		TextRenderer font = toolkit.createFont(null, null, false);
		DebugFlags.c = false;
		java.util.Arrays.fill(toolkit.pixels, 0x808080);
		WidgetRenderer.renderSelectionFrame(190, null, "label", false, toolkit, font);
		int[] p = toolkit.pixels;
		// The box spans 6 to 13: outline white at both corners, black inside, gray left past it.
		assertEquals(0xffffff, p[6 * 40 + 6]);
		assertEquals(0xffffff, p[13 * 40 + 13]);
		assertEquals(0, p[7 * 40 + 7]);
		assertEquals(0x808080, p[14 * 40 + 14]);

		java.util.Arrays.fill(p, 0);
		Sprite corner = new Sprite();
		corner.width = corner.height = 2;
		// Index 2 (green) is the top-left pixel; flipping puts it on each outer corner.
		corner.pixels = new byte[] {2, 1, 1, 1};
		corner.palette = new int[] {0, 0xff0000, 0x00ff00};
		Sprite background = new Sprite();
		background.width = background.height = 1;
		background.pixels = new byte[] {1};
		background.palette = new int[] {0, 0x0000ff};
		Viewport2.c = corner;
		ScreenArea.c = background;
		Node context = new Node(0);
		((EntityHolder) context).content = new Node(0);
		ScreenRoot.i = context;
		DebugFlags.c = true;
		WidgetRenderer.renderSelectionFrame(190, null, "label", false, toolkit, null);
		// the box is 12x12 at (0, 0): corners 2x2, the background inside from (2, 2) to (10, 10)
		assertEquals(0x00ff00, p[0]);
		assertEquals(0x00ff00, p[11]);
		assertEquals(0x00ff00, p[11 * 40 + 11]);
		assertEquals(0x00ff00, p[11 * 40]);
		assertEquals(0xff0000, p[1]);
		assertEquals(0x0000ff, p[5 * 40 + 5]);
		// (12, 12) lies just outside the 12x12 box.
		assertEquals(0, p[12 * 40 + 12]);

		// The hover frame stretches a 2x1 side sprite (yellow, red) down its left edge, from row 2 to row 9.
		java.util.Arrays.fill(p, 0);
		Sprite side = new Sprite();
		side.width = 2;
		side.height = 1;
		side.pixels = new byte[] {1, 2};
		side.palette = new int[] {0, 0xffff00, 0xff0000};
		ScreenArea.c = side;
		Backgrounds.c = background;
		WidgetRenderer.renderHoverFrame(190, null, "label", false, toolkit, null);
		// The left side runs between the 2-pixel corners, rows 2 to 9 of the 12-tall box.
		for (int row = 2; row < 10; row++) {
			assertEquals(0xffff00, p[row * 40], "row " + row);
			assertEquals(0xff0000, p[row * 40 + 1], "row " + row);
		}
	}

	// resetState switches by the zone of the game state's entity: zone 0 drops the scene's layers and empties
	// the work arrays, zone 1 fills the layers from level 0, another zone from the state's level with two
	// entries a work array; each stamps the time. createState copies the count onto a new state's record.
	@Test
	void gameStateSwitchesTheRegionLoadStateByZone() {
		CacheBase scene = Info.defaultType;
		((LayerHolder) scene).width = 2;
		((LayerHolder) scene).height = 2;
		// Every layer starts at 9, so each cleared cell shows as 0.
		byte[][][] layers = new byte[4][2][2];
		for (byte[][] level : layers) {
			for (byte[] row : level) {
				java.util.Arrays.fill(row, (byte) 9);
			}
		}
		((LayerHolder) scene).layers = layers;
		Node state = new Node(0);
		Node entity = new Node(0);
		((StateContainer) state).entity = entity;
		Globals.state = state;
		GameClock.now = 12;
		((Zoned) entity).zone = 2;
		GameState.resetState(1);
		assertArrayEquals(new byte[] {9, 9}, layers[0][1]);
		assertArrayEquals(new byte[] {0, 0}, layers[3][1]);
		assertEquals(2, WorkBuffer.values.length);
		// The stamp is GameClock.now, 12.
		assertEquals(12, StateTimer.lastUpdate * -1421837539);
		((Zoned) entity).zone = 0;
		GameState.resetState(1);
		assertNull(((LayerHolder) scene).layers);
		assertEquals(0, WorkBuffer.values.length);
		((Zoned) entity).zone = 1;
		GameState.resetState(1);
		// Zone 1 builds a new set of four levels after zone 0 dropped them.
		assertEquals(4, ((byte[][][]) ((LayerHolder) scene).layers).length);

		Node source = new Node(0);
		Node record = new Node(0);
		((CounterData) record).count = 77;
		((Cursor2) source).record = record;
		CacheBase created = GameState.createState(source, 5, true);
		assertEquals(5, ((ReferenceData) ((Cursor2) created).record).reference * 65245447);
		assertEquals(392257671 * 77 * 1405707575, ((CounterData) ((Cursor2) created).record).count);
	}
}
