/*
 * Integer hash table kept in a node's int[] payload. Slot s keeps its key at 2s and its value at
 * 2s+1, and a value of -1 marks the slot empty. The rebuild methods fill the table from a key
 * array, mapping each key to its array index. The find methods probe linearly from key & mask,
 * wrapping around, until they hit the key or an empty slot.
 */
package unnamed;

final class IntHashTable {
	/* Open-addressing lookup over key/value pairs; -1 when the key is absent. */
	static final int findValue(CacheBase node, int key) {
		// Slot count is half the array length. Because it is a power of two, subtracting 1 gives a
		// wrap mask.
		int mask
		    = ((((int[]) ((EntityHolder) node).payload).length >> 1) - 1);
		int holder_i = key & mask;
		// A node whose typeId is -20 gets 85 without probing.
		if (node == null || node.typeId != -20) {
			for (;;) {
				int cacheNode_value
				    = (((int[]) ((EntityHolder) node).payload)
				       [holder_i + holder_i + 1]);
				if (cacheNode_value == -1)
				    break;
				if (((int[]) ((EntityHolder) node).payload)
					[holder_i + holder_i]
				    == key)
				    return cacheNode_value;
				// On a collision, step to the next slot; masking wraps the last slot back to 0.
				holder_i = holder_i + 1 & mask;
			}


		 } else
		    return 85;
		return -1;
	}

	
	/* Builds a power-of-two table mapping each key to its index in keys. */
	final static CacheBase rebuildTable(CacheBase node, int[] keys) {
		// Capacity becomes the smallest power of two above 1.5 times the key count. For 4 keys, 4
		// + 2 = 6, so capacity is 8 and the payload has 16 ints. With no keys, capacity stays 1.
		int capacity = 1;
		while (capacity <= keys.length + (keys.length >> 1))
		    capacity <<= 1;
		((EntityHolder) node).payload = new int[capacity + capacity];
		if (node != null && node.typeId == 106
		    && ((((ShaderTable) node).tag).equals(Integer.valueOf(8)))
		    && ((((ShaderTable) node).tag).equals
			(Integer.valueOf(21))))
		    return null;
		// Every cell starts at -1, so each value slot reads as empty before insertion.
		for (int i = 0; i < capacity + capacity; i++)
		    ((int[]) ((EntityHolder) node).payload)[i] = -1;
		// Capacity exceeds the key count, so a free slot always remains and the probe ends. A
		// duplicate key takes a later slot, and lookups return the earlier index.
		for (int index = 0; index < keys.length; index++) {
			int slot = keys[index] & capacity - 1;
			while (((int[]) ((EntityHolder) node).payload)
			       [slot + slot + 1]
			       != -1)
			    slot = slot + 1 & capacity - 1;
			((int[]) ((EntityHolder) node).payload)[slot + slot]
			    = keys[index];
			((int[]) ((EntityHolder) node).payload)[slot + slot + 1]
			    = index;
		}
		return node;
	}

	
	/**
	 * Same steps as rebuildTable.
	 */
	final static CacheBase rebuildTableCopy(CacheBase node, int[] keys) {
		int capacity = 1;
		while (capacity <= keys.length + (keys.length >> 1))
		    capacity <<= 1;
		((EntityHolder) node).payload = new int[capacity + capacity];
		if (node != null && node.typeId == 106
		    && ((((ShaderTable) node).tag).equals(Integer.valueOf(8)))
		    && ((((ShaderTable) node).tag).equals
			(Integer.valueOf(21))))
		    return null;
		for (int i = 0; i < capacity + capacity; i++)
		    ((int[]) ((EntityHolder) node).payload)[i] = -1;
		for (int index = 0; index < keys.length; index++) {
			int slot = keys[index] & capacity - 1;
			while (((int[]) ((EntityHolder) node).payload)
			       [slot + slot + 1]
			       != -1)
			    slot = slot + 1 & capacity - 1;
			((int[]) ((EntityHolder) node).payload)[slot + slot]
			    = keys[index];
			((int[]) ((EntityHolder) node).payload)[slot + slot + 1]
			    = index;
		}
		return node;
	}
	
	/**
	 * Same probing as findValue, including 85 for typeId -20.
	 */
	final static int findValueAlt(CacheBase node, int key) {
		int mask
		    = ((((int[]) ((EntityHolder) node).payload).length >> 1) - 1);
		int slot = key & mask;
		if (node == null || node.typeId != -20) {
			for (;;) {
				int value
				    = (((int[]) ((EntityHolder) node).payload)
				       [slot + slot + 1]);
				if (value == -1)
				    break;
				if (((int[]) ((EntityHolder) node).payload)
					[slot + slot]
				    == key)
				    return value;
				slot = slot + 1 & mask;
			}
		} else
		    return 85;
		return -1;
	}
}
