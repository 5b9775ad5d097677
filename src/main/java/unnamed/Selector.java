package unnamed;

/**
 * The effects of one effect file on a toolkit (RenderSession for Direct3D): it makes each effect and
 * each shared parameter from the file's descriptors, and selects the effect drawn with; hash holds
 * the selected effect's index.
 */
abstract class Selector {
	Effect[] effects;
	Texture2[] primary;
	Texture2[] secondary;
	int hash = -747576211;

	Selector(Context2 context, ShaderOptions options) {
		effects = new Effect[options.effects.length];
		for (int i = 0; i < effects.length; i++)
			effects[i] = createEffect(context, options.effects[i]);
		primary = new Texture2[options.primary.length];
		for (int i = 0; i < primary.length; i++)
			primary[i] = createSampler(options.primary[i]);
		secondary = new Texture2[options.secondary.length];
		for (int i = 0; i < secondary.length; i++)
			secondary[i] = createSampler(options.secondary[i]);
	}

	abstract boolean isActive();

	abstract boolean setEffect(Effect effect);

	abstract Texture2 createSampler(CacheBase descriptor);

	abstract void apply();

	abstract Effect createEffect(Context2 context, CacheBase descriptor);

	abstract void reset();

	// Frees what the effects share; what that is is not shown: nothing.
	void release() {
	}

	// The index of the selected effect, which picks each parameter's registers.
	final int next() {
		return hash * -782681445;
	}

	final int size() {
		return effects.length;
	}

	final Effect get(int index) {
		return effects[index];
	}

	// The effect's index, -1 where it is not one of these.
	final int computeHash(Effect effect) {
		for (int i = 0; i < effects.length; i++)
			if (effects[i] == effect)
				return i;
		return -1;
	}

	final int slotOf(Effect effect) {
		return computeHash(effect);
	}

	final int primaryCount() {
		return primary.length;
	}

	final int secondaryCount() {
		return secondary.length;
	}

	final Texture2 primary(int index) {
		return primary[index];
	}

	final Texture2 secondary(int index) {
		return secondary[index];
	}

	// The effect that is selected, the first one until another is.
	final Effect getEffect() {
		return effects[Math.max(next(), 0)];
	}

	// The effect of the name; the device has none of another.
	final Effect getEffect(String name) throws DeviceException {
		for (Effect effect : effects)
			if (name.equals(effect.getName()))
				return effect;
		throw new DeviceException(name);
	}

	// The parameter of the name.
	final Texture2 getTexture(String name) throws LookupException {
		for (Texture2[] parameters : new Texture2[][] {primary, secondary})
			for (Texture2 parameter : parameters)
				if (name.equals(parameter.getName()))
					return parameter;
		throw new LookupException(name);
	}

	// What follows sets a parameter of the selected effect.
	final void bindSampler(Texture2 parameter, int stage, RenderTarget texture) {
		getEffect().setTexture(parameter, stage, texture);
	}

	final void bindMatrix(Texture2 parameter, ByteBuffer2 matrix) {
		getEffect().setMatrix(parameter, matrix);
	}

	final void bindBuffer(Texture2 parameter, ByteBuffer2 matrix) {
		getEffect().setRotation(parameter, matrix);
	}

	final void bindIndex(Texture2 parameter, int value) {
		getEffect().set(parameter, value);
	}

	final void setVector2(Texture2 parameter, float x, float y) {
		getEffect().set(parameter, x, y);
	}

	final void setVector4(Texture2 parameter, float x, float y, float z, float w) {
		getEffect().set(parameter, x, y, z, w);
	}

	final void setArray(Texture2 parameter, float[] values) {
		getEffect().setFloats(parameter, values, values.length);
	}
}
