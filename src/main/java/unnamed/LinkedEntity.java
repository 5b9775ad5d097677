package unnamed;

class LinkedEntity extends CacheBase {
	Object activeLink;
	LinkedEntity(int dummy) {
		super(dummy);
	}
}
