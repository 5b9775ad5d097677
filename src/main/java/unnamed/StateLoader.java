/*
 * Prepares and deserializes state objects. ensureState creates a Counter2 handle if absent and
 * resets its value on every call. decodeState reads buffer in a fixed order that the writer must
 * match.
 */
package unnamed;

final class StateLoader {

	static final CacheBase ensureState(CacheBase state) {
		if (((Holder) state).handles == null) {
			((Holder) state).handles = new Counter2(-67);
		}

		resetSeed(state);
		return state;
	}

	private static final void resetSeed(CacheBase state) {
		((Counter2) ((Holder) state).handles).value = 942902237;
	}

	static final void decodeState(CacheBase state, CacheBase buffer) {
		int typeIndex = StreamReader.readInt(buffer);
		((EntityHolder) state).entity = GameObjectRegistry.getAll()[typeIndex];
		// Kinds -20 and -35 stop after the type index; any other kind reads the rest.
		if (state == null || state.kind != -20 && state.kind != -20 && state.kind != -35) {
			if (((EntityHolder) state).entity == GameObjectRegistry.slot75) {
				// Only the slot75 entity carries a cursor index and a counter value, stored times
				// -942902237.
				int cursorIndex = StreamReader.readInt(buffer);
				((Cursor2) state).cursor = GameObjectRegistry.getAll()[cursorIndex];
				((Counter2) ((Holder) state).handles).value = StreamReader.readInt(buffer) * -942902237;
			}

			((Registry3) state).table = StreamReader.readObject(buffer);
			((ArrayFrame) state).objectSlots = StreamReader.readObject(buffer);
			int count = StreamReader.readInt(buffer);
			((Entity) state).slots = new int[count];
			((ShaderTable) state).keys = new int[count];

			// Pairs are interleaved as slots[i] then keys[i]; a count of 0 leaves both arrays
			// empty.
			for (int i = 0; i < count; i++) {
				((int[]) ((Entity) state).slots)[i] = StreamReader.readInt(buffer);
				((int[]) ((ShaderTable) state).keys)[i] = StreamReader.readInt(buffer);
			}
		}
	}
}
