package unnamed;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class InfoTest {

	// Info.findType picks, among the three registered types, the one whose Config typeId (stored times the
	// inverse of 775071625) is the id; an id that none has gives null.
	@Test
	void findTypePicksTheRegisteredTypeWithTheId() {
		CacheBase[] types = new CacheBase[3];
		for (int i = 0; i < types.length; i++) {
			Config config = new Config(-100);
			// Each type's id is 40 + i, stored in the scaled form described above. 41 lies between
			// the two ids that are checked.
			config.typeId = (40 + i) * -1944846663;
			types[i] = new EntityHolder(55);
			((EntityHolder) types[i]).value = config;
		}
		Registry.primaryType = types[0];
		Counter.cacheType = types[1];
		TypeSet.secondaryType = types[2];
		assertSame(types[0], Info.findType((byte) 0, 40));
		assertSame(types[2], Info.findType((byte) 0, 42));
		// No type has id 43.
		assertNull(Info.findType((byte) 0, 43));
	}
}
