package unnamed;

/**
 * The GLSL landscape technique's (ModelRenderer2's) steps besides its two that the code shows
 * (setActive and the effect setStep selects): the model transform it follows, the environment
 * index, the plain update and the speed. Nothing in the code shows what they bind or draw: nothing.
 */
final class ShaderBridge {

	static final void follow(CacheBase node, ByteBuffer2 transform) {
	}

	static final void setIndex(CacheBase node, int index) {
	}

	static final void update(CacheBase node) {
	}

	static final void setSpeed(CacheBase node, int speed) {
	}

	/**
	 * Like the other steps here, this one takes its arguments and ignores them.
	 */
	static final void setStep(CacheBase node, int step) {
	}
}
