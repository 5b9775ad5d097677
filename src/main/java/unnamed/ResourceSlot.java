package unnamed;

// The volume texture slot of a water pass (ShaderStateUpdater): the depth it samples the tile
// volume at, which the animation moves through the slices.
final class ResourceSlot {
	float offset;
}
