package unnamed;

/** A link of a hash chain: ItemSlots.storeItem appends it to the bucket of its key. */
final class ChainLink {
	ChainLink next;
	int key;
}
