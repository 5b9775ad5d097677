/*
 * Defines fixed category descriptors, each pairing an ordinal, a dense index below 16, a slot
 * count and a size derived from its CacheBase's unit size; fromId maps indexes 0 to 6 to the named
 * constants.
 */
package unnamed;

final class Category {
	int index;
    int ordinal;
    int size;
    private int slots;
    private CacheBase data;

    private Category(int ordinal, int index, int slots, CacheBase data) {
    	this.ordinal = ordinal;
        this.index = index;
        this.slots = slots;
        this.data = data;
        // size is slots times unitSize after unitSize is scaled by the multiplier, so a 3-slot
        // category is three times that scaled value.
        this.size = slots * (((Counter2)((EntityHolder)this.data).value).unitSize * -1132830911);
        // Every index must stay below 16; since instances are built during static setup, a larger
        // index makes class initialization fail.
        if (this.index >= 16) 
            throw new RuntimeException();
    }
    
    static Category FIRST = new Category(0, 0, 3, BlendState.standardType);
    static Category SECOND = new Category(1, 1, 3, BlendState.standardType);
    static Category THIRD = new Category(11, 2, 4, BlendState.compactType);
    static Category FOURTH = new Category(3, 3, 1, BlendState.standardType);
    static Category FIFTH = new Category(6, 4, 2, BlendState.standardType);
    static Category SIXTH = new Category(2, 5, 3, BlendState.standardType);
    static Category SEVENTH = new Category(8, 6, 4, BlendState.standardType);

    static int total;

    static {
        // Indexes 7 to 11 are built but not kept anywhere, so fromId cannot return them.
        new Category(5, 7, 4, BlendState.standardType);
        new Category(10, 8, 4, BlendState.standardType);
        new Category(4, 9, 4, BlendState.standardType);
        new Category(9, 10, 3, BlendState.standardType);
        new Category(7, 11, 3, BlendState.standardType);
        total = IntMath.ilog(-1780900081, 16);
    }

  /**
   * Matches on index, not ordinal: id 2 returns THIRD, whose ordinal is 11, and any id outside 0
   * to 6 returns null.
   */
  static Category fromId(int id) {
  	switch (id) {
        case 0:
            return FIRST;
        case 1:
            return SECOND;
        case 2:
            return THIRD;
        case 3:
            return FOURTH;
        case 4:
            return FIFTH;
        case 5:
            return SIXTH;
        case 6:
            return SEVENTH;
        default:
            return null;
    }
  }
}
