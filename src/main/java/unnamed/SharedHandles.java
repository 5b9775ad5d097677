/*
 * Creates two static handles once at class load, through CacheTables and Factory.
 */
package unnamed;

final class SharedHandles{

	static CacheBase cache;
	static CacheBase objects;
	
	static {
		cache =	CacheTables.createTable(new Holder(-122), 0x10);
		objects = Factory.create(new Cursor2(-20), 82, false);	
		
	}
	
}
