package unnamed;

// View: a point light, as the landscapes' light meshes (LightmapBuilder, SectorMesh), the native terrain
// (VertexBatch) and D3dDevice read it: its position (x, height, z), radius, colour (RGB) and intensity.
class PointLight extends CacheBase {
	int x;
	int height;
	int z;
	int radius;
	int colour;
	float intensity;
	PointLight(int dummy) {
		super(dummy);
	}
}
