package unnamed;

final class Defaults {

	static CacheBase defaultObject = HolderFactory.create(new EntityHolder(55), (byte) -105, 91, 7);

	static int slotA;

	static int slotC;

}
