package unnamed;

final class Defaults {

	static CacheBase defaultObject = HolderFactory.create(new EntityHolder(55), (byte) -105, 91, 7);

	// What ModelLoader.readIndices reads when Fonts.primary is not set.
	static ModelData fallback;

	static int slotA;

	static int slotC;

}
