package unnamed;

// A texture stage's operation; D3dDevice.mapBlendFactor turns value into the device's code
// (0 lerp, 1 subtract, 2 modulate, 3 add, 4 select the first argument).
final class BlendFactor {
	static final BlendFactor MODULATE = new BlendFactor(2);
	int value;

	private BlendFactor(int value) {
		this.value = value;
	}
}
