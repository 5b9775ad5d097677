/*
 * Draws an entity's sprite on the current render context, either flat at the given offsets or
 * rotated about its centre by an angle that advances with the client cycle. The static initialiser
 * decodes three message fragments and creates the sprite handles. Both draw methods share
 * renderCount and use the fragments only to label wrapped exceptions. drawEntity and renderEntity
 * run the same steps and differ only in the int table they read.
 */
package unnamed;

final class EntityRenderer2 {

	/**
	 * Index 0 heads every error label; index 1 or 2 records whether the entity argument was
	 * non-null or null.
	 */
	private static final String[] strings;
	/**
	 * Incremented once per call of either draw method, nested calls included.
	 */
	static int renderCount;
	static CacheBase deathSprite;
	static CacheBase activeSprite;
	static CacheBase jumpSprite;
	static CacheBase walkSprite;
	static CacheBase hitSprite;
	static CacheBase idleSprite;

	static {
		strings = new String[3];
		{
			String encoded = "";
			// Each fragment is reversed, then passed through decodeChars and then decodeString, in
			// that order.
			strings[0] = decodeString(decodeChars(new StringBuilder(encoded).reverse().toString()));
		}
		{
			String encoded = "";
			strings[1] = decodeString(decodeChars(new StringBuilder(encoded).reverse().toString()));
		}
		{
			String encoded = "";
			strings[2] = decodeString(decodeChars(new StringBuilder(encoded).reverse().toString()));
		}

		idleSprite = Factory.create(new Cursor2(-20), 394, false);
		walkSprite = Factory.create(new Cursor2(-20), 204, false);
		jumpSprite = Factory.create(new Cursor2(-20), 226, false);
		hitSprite = Factory.create(new Cursor2(-20), 243, false);
		deathSprite = Factory.create(new Cursor2(-20), 931, false);
		activeSprite = null;
	}

	private static char[] decodeChars(String encoded) {
		char[] out = encoded.toCharArray();
		if (out.length == 1) {
			// Only a one-character input is changed here; longer inputs pass through for
			// decodeString to handle.
			out[0] = (char) (out[0] ^ 0x7c);
		}
		return out;
	}

	static final void drawEntity(CacheBase entity, int offset1, int offset2, int version) {
		int[] table = IntTable2.values;

		try {
			renderCount++;
			// A null sprite skips all drawing below, though the counter has already been
			// incremented.
			CacheBase sprite = SpriteLookup.find(RenderContext.current, entity, (byte) table[66]);
			if (version != table[10]) {
				drawEntity((CacheBase) null, table[224], table[45], table[131]);
			}

			if (null != sprite) {
				// The clip spans from (offset2, offset1) to those offsets plus the entity's scaled
				// width and height, so nothing is drawn outside the entity's box.
				RenderContext.current.setClip(offset2, offset1, -2133937139 * ((Dimensions) ((EntityHolder) entity).data).width + offset2,
						((Config) ((EntityHolder) entity).data).height * -312801489 + offset1);
				// This quality test chooses between a plain draw at the offsets and the rotated
				// draw in the else branch.
				if (table[198] >= ~(226976719 * RenderSettings.quality)) {
					RenderContext.current.drawSprite(-16777216, (GlyphSpec) ((Cursor2) sprite).payload, offset2, offset1);
				} else {
					int phase = (int) -BloomEffect2.bloomThreshold;
					phase += 916766006 * ClientGlobals.cycle;
					// Masking keeps only table[344]'s bits, and the shift multiplies by four: a
					// masked value of 5 gives an angle of 20.
					int angle = phase & table[344];
					angle <<= 2;
					// The pivot is the box centre, which is half the scaled width and height added
					// to the offsets.
					SpriteRenderer.instance.drawRotated(-2133937139 * ((Dimensions) ((EntityHolder) entity).data).width / 2.0F + offset2,
							-312801489 * ((Config) ((EntityHolder) entity).data).height / 2.0F + offset1,
							table[1456], angle, (GlyphSpec) ((Cursor2) sprite).payload, offset2, offset1);
				}
			}
		} catch (RuntimeException exception) {
			// The label records the entity's null state and the three int arguments, separated by
			// the character table[3] and closed by table[4].
			throw ErrorWrapper.wrap(exception,
					strings[0] + (entity != null ? strings[1] : strings[2]) + (char) table[3] + offset1
							+ (char) table[3] + offset2 + (char) table[3] + version + (char) table[4]);
		}
	}

	private static String decodeString(char[] chars) {
		int index = chars.length;
		// Each char is XORed in place with a key chosen by its index modulo 5, so index 7 takes
		// the case-2 key.
		for (int i = 0; index > i; i++) {
			int k;
			switch (i % 5) {
			case 0:
				k = 43;
				break;
			case 1:
				k = 45;
				break;
			case 2:
				k = 49;
				break;
			case 3:
				k = 32;
				break;
			default:
				k = 124;
				break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		String decoded = new String(chars);
		return decoded.intern();
	}

	static final void renderEntity(CacheBase entity, int offset1, int offset2, int version) {
		// These are the same steps as drawEntity, read against Config3.values instead of
		// IntTable2.values.
		int[] table = Config3.values;

		try {
			renderCount++;
			CacheBase sprite = SpriteLookup.find(RenderContext.current, entity, (byte) table[66]);
			if (version != table[10]) {
				renderEntity((CacheBase) null, table[224], table[45], table[131]);
			}

			if (null != sprite) {
				RenderContext.current.setClip(offset2, offset1, -2133937139 * ((Dimensions) ((EntityHolder) entity).data).width + offset2,
						((Config) ((EntityHolder) entity).data).height * -312801489 + offset1);
				if (table[198] >= ~(226976719 * RenderSettings.quality)) {
					RenderContext.current.drawSprite(-16777216, (GlyphSpec) ((Cursor2) sprite).payload, offset2, offset1);
				} else {
					int phase = (int) -BloomEffect2.bloomThreshold;
					phase += 916766006 * ClientGlobals.cycle;
					int angle = phase & table[344];
					angle <<= 2;
					SpriteRenderer.instance.drawRotated(-2133937139 * ((Dimensions) ((EntityHolder) entity).data).width / 2.0F + offset2,
							-312801489 * ((Config) ((EntityHolder) entity).data).height / 2.0F + offset1,
							table[1456], angle, (GlyphSpec) ((Cursor2) sprite).payload, offset2, offset1);
				}
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception,
					strings[0] + (entity != null ? strings[1] : strings[2]) + (char) table[3] + offset1
							+ (char) table[3] + offset2 + (char) table[3] + version + (char) table[4]);
		}
	}
}
