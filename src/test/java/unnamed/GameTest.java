package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GameTest {

	// A capsule from (0,0) to (100,0) of radius 10: near the middle and past an end within the radius hit,
	// beside it and beyond the radius miss; a disabled one hits nothing.
	@Test
	void circleSegmentHitTellsInsideFromOutside() {
		CircleSegmentHit hit = new CircleSegmentHit();
		hit.x2 = 100;
		hit.radius = 10;
		assertFalse(hit.hitsPoint(50, 0));
		hit.enabled = true;
		assertTrue(hit.hitsPoint(50, 5));
		assertTrue(hit.hitsPoint(105, 3));
		assertTrue(hit.hitsPoint(-6, -6));
		assertFalse(hit.hitsPoint(50, 12));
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
		status.active = true;
		((Entity) entity).status = status;
		((EntityHolder) entity).payload = payload;
		ViewState.resetView(entity, 7);
		assertFalse(status.active);
		assertTrue(status.locked);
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
			link.active = true;
			((Entity) n).link = link;
			Node stats = new Node(0);
			stats.level = 5;
			((EntityHolder) n).stats = stats;
			((Cursor2) n).parent = node;
			((ArrayFrame) n).pending = node;
		}
		((Entity) node).link = child;
		((ArrayFrame) node).pending = other;
		((Registry3) node).flags = flags;
		SessionResetter.resetState(1, node);
		assertSame(node, ((Cursor2) child).parent);
		SessionResetter.resetState(-24809, node);
		assertNull(((ArrayFrame) child).pending);
		assertNull(((Cursor2) child).parent);
		assertEquals(0, ((Stats) ((EntityHolder) child).stats).level);
		assertFalse(((Flags) ((Entity) child).link).active);
		assertSame(node, ((Cursor2) other).parent);
		flags.resetAll = true;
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
		table.heads = new ChainLink[4];
		table.tails = new ChainLink[4];
		ChainLink first = new ChainLink();
		ChainLink second = new ChainLink();
		ItemSlots.storeItem(70, first, -301240963, table);
		ItemSlots.storeItem(95, second, -301240963, table);
		ChainLink[] heads = (ChainLink[]) table.heads;
		assertSame(first, heads[2]);
		assertSame(second, first.next);
		assertSame(second, ((ChainLink[]) table.tails)[2]);
		assertEquals(95, second.key);
	}

	// storeShorts keeps up to five pairs; an index of 5 or more is dropped. Its guard needs (30 - code) / 60 != 0.
	@Test
	void arrayStoreKeepsShortPairs() {
		Node target = new Node(0);
		ArrayStore.storeShorts((short) 3, 0, (short) 4, (byte) -40, target);
		ArrayStore.putShorts((short) 5, 4, (short) 6, (byte) -40, target);
		ArrayStore.storeShorts((short) 9, 5, (short) 9, (byte) -40, target);
		assertArrayEquals(new short[] {3, 0, 0, 0, 5}, (short[]) target.firstValues);
		assertArrayEquals(new short[] {4, 0, 0, 0, 6}, (short[]) target.secondValues);
	}
}
