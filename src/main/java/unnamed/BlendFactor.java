package unnamed;

// A texture stage's operation; D3dDevice.mapBlendFactor turns value into the device's code
// (0 lerp, 1 subtract, 2 modulate, 3 add, 4 select the first argument). The mask's stage
// (SceneRenderer2.flush) keeps the colour that comes in (defaultSource) and modulates its alpha by the
// mask's (defaultDestination).
final class BlendFactor {
	static final BlendFactor MODULATE = new BlendFactor(2);
	static final BlendFactor defaultSource = new BlendFactor(4);
	/**
	 * The same object as MODULATE, not a copy, so identity checks see them as one.
	 */
	static final BlendFactor defaultDestination = MODULATE;
	int value;

	/**
	 * Private, so these three fields are the only instances.
	 */
	private BlendFactor(int value) {
		this.value = value;
	}
}
