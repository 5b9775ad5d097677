package unnamed;

class EntityHolder extends Config {
	CacheBase value;
	Object slotInfo;
	AbstractTask sentinel;
	NodeRef ref;
	int[] payload;
	Object list;
	Linkable link;
	Object iterNode;
	LinkedNode head;
	EntityRef handle;
	Object detail;
	Counter2 definition;
	Linkable cursor;
	Object current;
	Config config;
	Config component;
	CacheBase cache;
	String attachment;
	EntityHolder(int dummy) {
		super(dummy);
	}
}
