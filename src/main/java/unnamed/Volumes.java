package unnamed;

final class Volumes {
	// The collision volume of a scene object: the region that it keeps as its detail (RecordWriter sets one from a model), or null.
	static final CylinderRegion boundsOf(CacheBase object, byte dummy, Canvas toolkit) {
		// A null object, or a detail of any other type, gives null.
		Object volume = object == null ? null : ((EntityHolder) object).detail;
		return volume instanceof CylinderRegion ? (CylinderRegion) volume : null;
	}
}
