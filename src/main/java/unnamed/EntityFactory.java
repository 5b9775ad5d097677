package unnamed;

/** Fills an entity that SessionState.readEntity decodes: its holder, its config and the values it read. */
final class EntityFactory {

	/**
	 * entity must be a DecodedEntity. values keeps first to fifth in order, then small and large,
	 * which is not the parameter order; check is not read.
	 */
	static final CacheBase create(int fifth, int first, int second, int fourth, int third, CacheBase holder,
			CacheBase entity, int check, CacheBase config, int small, int large) {
		((DecodedEntity) entity).holder = holder;
		((DecodedEntity) entity).config = config;
		((DecodedEntity) entity).values = new int[] {first, second, third, fourth, fifth, small, large};
		return entity;
	}
}
