package unnamed;

final class ComponentLookup {

	// ObjectStore.notifyChange looks the clicked component up; nothing shows where components are kept.
	static final CacheBase find(int interfaceId, int check, int slot) {
		// Always null: no id finds a component.
		return null;
	}
}
