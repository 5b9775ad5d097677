package unnamed;

final class LayoutApplier {

	// ViewState.applyLayout hands on the layout that the entity's flag picks; nothing shows what applying it changes.
	static final void apply(CacheBase layout, int check, CacheBase data, CacheBase entity) {
	}
}
