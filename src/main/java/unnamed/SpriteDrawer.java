/*
 * Draws scene sprites and fills in entity state, reading every value by casting the shared Cursor2
 * value or Registry3 entry and scaling stored integers by fixed multipliers. The three draw
 * methods run one pipeline: look up the sprite entry in SceneRenderer.spriteSource by the brush's
 * config, reduce the orientation to a quarter-turn, load a Rasterizer through SpriteLoader, size
 * it, then outline or fill it. They differ only in whether SpriteHelper.drawFrame or drawFrameAlt
 * runs for certain entry types. createEntity configures an entity the caller supplies and returns
 * that same object. The draw methods and createEntity rethrow runtime failures through
 * ErrorWrapper with a message built from their arguments and the fragments in strings.
 */
package unnamed;

final class SpriteDrawer {

	/**
	 * Draws the sprite that the brush's config selects, at the given coordinates, turned by the
	 * brush's own offset plus the caller's orientation.
	 */
	static final void drawSprite(CacheBase brush, int x, int y, Canvas canvas, int angle, int orientation) {
		try {
			// The counter goes up before any early return, so it counts attempts, not sprites
			// actually drawn.
			drawCount = 1 + drawCount;
			CacheBase entity = NodePool.lookup(SceneRenderer.spriteSource, -79, ((Config) ((Cursor2) brush).value).x * 1924024753);
			// A scaled count of -1 on the looked-up entry means there is nothing to draw, so the
			// method leaves without loading anything.
			if (-567816121 * ((Counter2) ((Cursor2) entity).value).count == -1) {
				return;
			}
			
			// A non-rotatable brush always draws at orientation 0. Otherwise the sum is masked
			// with 3, because + binds tighter than &, giving 0 to 3: orientation 3 plus a scaled
			// offset of 2 gives 5 & 3 = 1.
			if (!((DrawHelper) ((Registry3) brush).entry).rotatable) {
				orientation = 0;
			} else {
				orientation = orientation + ((SpriteState) ((Cursor2) brush).value).offset * 1594052715 & 3;
			}
			
			// A null rasterizer ends the draw quietly.
			Rasterizer s = SpriteLoader.load(-567816121, entity, canvas, ((ModelDefinition) ((Registry3) brush).entry).mirrored, orientation);
			if (s == null) {
				return;
			}
			int tw = 240937083 * ((Stats) ((Cursor2) brush).value).screenY;
			int i = 94 / ((x - -52) / 32);
			// Entries of type -10 whose payload equals 20, or of type 55, get a frame drawn with
			// fixed arguments before the sprite.
			if (null != entity && (entity.typeId == -10 && ((Entity) entity).payload.equals(20) || entity.typeId == 55)) {
				SpriteHelper
						.drawFrame(
								-120,
								-89,
								null,
								19,
								-49,
								16,
								77L,
								(byte) -36,
								null);
			}
			int th = ((SizeInfo) ((Cursor2) brush).value).height * -732583863;
			// Odd orientations are quarter turns, so the two footprint sides trade places: tw
			// takes the scaled height and th takes the scaled screenY.
			if (1 == (1 & orientation)) {
				th = ((Stats) ((Cursor2) brush).value).screenY * 240937083;
				tw = -732583863 * ((SizeInfo) ((Cursor2) brush).value).height;
			}
			// The size comes from the rasterizer, but when the entry's flags are enabled it is
			// replaced by four times the footprint, for example tw 3 and th 2 give 12 by 8.
			int width = s.size();
			int height = s.getWidth();
			if (((Flags) ((Entity) entity).payload).enabled) {
				width = 4 * tw;
				height = 4 * th;
			}
			// Both branches draw at the same vertical position. With angle 100 and th 5, drawRect
			// gets 100 - 16 = 84 and fillQuad gets 100 - 20 + 4 = 84.
			if (-477252147 * ((Config) ((Cursor2) entity).value).x == 0) {
				s.drawRect(y, angle + -((-1 + th) * 4), width, height, 1, 0, 1, 0);
			} else {
				// ORing with -16777216 sets the top byte of the colour to 0xFF, so the scaled
				// config value fills the quad at full alpha.
				s.fillQuad(y, angle +-(4 * th) -  -4, width, height, 0, -16777216 | -477252147 * ((Config) ((Cursor2) entity).value).x, 1);
			}
		} catch (RuntimeException runtimeexception) {
			// The report lists the arguments in order. Each reference shows only whether it is
			// null, as strings[0], or non-null, as strings[1].
			throw ErrorWrapper.wrap(
					runtimeexception,
					(strings[2] + ((null != brush) ? strings[1] : strings[0])
							+ ',' + x + ','
							+ y + ','
							+ ((null != canvas) ? strings[1] : strings[0])
							+ ',' + angle + ','
							+ orientation + ')'));
		}
	}

	/**
	 * Runs the same steps as drawSprite, one for one, under a separate entry point, and adds to
	 * the same drawCount.
	 */
	static final void drawSpriteOverlay(CacheBase brush, int x, int y, Canvas canvas, int angle, int orientation) {
		try {
			drawCount = 1 + drawCount;
			CacheBase entity = NodePool.lookup(SceneRenderer.spriteSource, -79, ((Config) ((Cursor2) brush).value).x * 1924024753);
			if (-567816121 * ((Counter2) ((Cursor2) entity).value).count == -1) {
				return;
			}

			if (!((DrawHelper) ((Registry3) brush).entry).rotatable) {
				orientation = 0;
			} else {
				orientation = orientation + ((SpriteState) ((Cursor2) brush).value).offset * 1594052715 & 3;
			}

			Rasterizer s = SpriteLoader.load(-567816121, entity, canvas, ((ModelDefinition) ((Registry3) brush).entry).mirrored, orientation);
			if (s == null) {
				return;
			}
			int tw = 240937083 * ((Stats) ((Cursor2) brush).value).screenY;
			int i = 94 / ((x - -52) / 32);
			if (null != entity && (entity.typeId == -10 && ((Entity) entity).payload.equals(20) || entity.typeId == 55)) {
				SpriteHelper.drawFrame(
								-120,
								-89,
								null,
								19,
								-49,
								16,
								77L,
								(byte) -36,
								null);
			}
			int th = ((SizeInfo) ((Cursor2) brush).value).height * -732583863;
			if (1 == (1 & orientation)) {
				th = ((Stats) ((Cursor2) brush).value).screenY * 240937083;
				tw = -732583863 * ((SizeInfo) ((Cursor2) brush).value).height;
			}
			int width = s.size();
			int height = s.getWidth();
			if (((Flags) ((Entity) entity).payload).enabled) {
				width = 4 * tw;
				height = 4 * th;
			}
			if (-477252147 * ((Config) ((Cursor2) entity).value).x == 0) {
				s.drawRect(y, angle + -((-1 + th) * 4), width, height, 1, 0, 1, 0);
			} else {
				s.fillQuad(y, angle + -(4 * th) - -4, width, height, 0, -16777216 | -477252147 * ((Config) ((Cursor2) entity).value).x, 1);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(
					runtimeexception,
					(strings[2] + ((null != brush) ? strings[1] : strings[0])
							+ ',' + x + ','
							+ y + ','
							+ ((null != canvas) ? strings[1] : strings[0])
							+ ',' + angle + ','
							+ orientation + ')'));
		}
	}

	/**
	 * Same pipeline as drawSprite, except that the special entry types get
	 * SpriteHelper.drawFrameAlt in place of drawFrame.
	 */
	static final void drawSpriteFromArchiveB(CacheBase brush, int x, int y, Canvas canvas, int angle, int orientation) {
		try {
			drawCount = 1 + drawCount;
			CacheBase entity = NodePool.lookup(SceneRenderer.spriteSource, -79, ((Config) ((Cursor2) brush).value).x * 1924024753);
			if (-567816121 * ((Counter2) ((Cursor2) entity).value).count == -1) {
				return;
			}

			if (!((DrawHelper) ((Registry3) brush).entry).rotatable) {
				orientation = 0;
			} else {
				orientation = orientation + ((SpriteState) ((Cursor2) brush).value).offset * 1594052715 & 3;
			}

			Rasterizer s = SpriteLoader.load(-567816121, entity, canvas, ((ModelDefinition) ((Registry3) brush).entry).mirrored, orientation);
			if (s == null) {
				return;
			}
			int tw = 240937083 * ((Stats) ((Cursor2) brush).value).screenY;
			int i = 94 / ((x - -52) / 32);
			if (null != entity && (entity.typeId == -10 && ((Entity) entity).payload.equals(20) || entity.typeId == 55)) {
				SpriteHelper.drawFrameAlt(
						-120,
						-89,
						null,
						19,
						-49,
						16,
						77L,
						(byte) -36,
						null);
			}
			int th = ((SizeInfo) ((Cursor2) brush).value).height * -732583863;
			if (1 == (1 & orientation)) {
				th = ((Stats) ((Cursor2) brush).value).screenY * 240937083;
				tw = -732583863 * ((SizeInfo) ((Cursor2) brush).value).height;
			}
			int width = s.size();
			int height = s.getWidth();
			if (((Flags) ((Entity) entity).payload).enabled) {
				width = 4 * tw;
				height = 4 * th;
			}
			if (-477252147 * ((Config) ((Cursor2) entity).value).x == 0) {
				s.drawRect(y, angle + -((-1 + th) * 4), width, height, 1, 0, 1, 0);
			} else {
				s.fillQuad(y, angle + -(4 * th) - -4, width, height, 0, -16777216 | -477252147 * ((Config) ((Cursor2) entity).value).x, 1);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(
					runtimeexception,
					(strings[2] + ((null != brush) ? strings[1] : strings[0])
							+ ',' + x + ','
							+ y + ','
							+ ((null != canvas) ? strings[1] : strings[0])
							+ ',' + angle + ','
							+ orientation + ')'));
		}
	}

	/**
	 * Prepares the passed entity, applies placement parameters, then stores display state on it,
	 * scaling each value by its own fixed multiplier.
	 */
	static final CacheBase createEntity(int id, int rotation, CacheBase brush, int a, int b, int c, int layer, int headingAngle, int brightness, int shade, boolean visible, CacheBase renderSource, int rotationState, int opacity, int locX, int locY, CacheBase entity) {
		try {
			// Preparation runs before callDepth changes and before any parameters are applied.
			Initializer.prepare((byte) -89, entity);
			callDepth = 1 + callDepth;
			// Applies the placement values, brush and render source to the entity before its
			// fields are set.
			ParamSetter.apply(layer, locY, b, shade, c, brush, entity, 574580423, renderSource, locX, a);
			((SpriteState) ((Cursor2) entity).value).offset = 1864273989 * headingAngle;

			// The heading offset has already been stored, so an invisible entity keeps that offset
			// and the placement. It returns null with mode, brightness, rotation, opacity and
			// angle left unset.
			if (!visible) return null;

			((Settings) ((Cursor2) entity).value).mode = 550605219 * id;
			((ShadingState) ((Cursor2) entity).value).brightness = brightness * 1887845095;
			((RotationState) ((Cursor2) entity).value).rotation = rotationState * -141880951;
			((OpacityState) ((Cursor2) entity).value).opacity = opacity * -967394529;
			((Heading) ((Cursor2) entity).value).angle = 1980168187 * rotation;

			// Returns the caller's entity object, not a new one.
			return entity;
		} catch (RuntimeException runtimeexception) {
			// Same report format as the draw methods, led by strings[3], with brush, renderSource
			// and entity shown only as null or non-null.
			throw ErrorWrapper.wrap(
					runtimeexception,
					(strings[3] + id + ',' + rotation
							+ ',' + ((null != brush) ? strings[1] : strings[0])
							+ ',' + a + ','
							+ b + ',' + c
							+ ',' + layer + ','
							+ headingAngle + ','
							+ brightness + ','
							+ shade + ','
							+ visible + ','
							+ ((null != renderSource) ? strings[1] : strings[0])
							+ ',' + rotationState + ','
							+ opacity + ',' + locX
							+ ',' + locY + ','
							+ ((null != entity) ? strings[1] : strings[0])
							+ ')'));
		}
	}

	/**
	 * The archives are built in declaration order when the class loads, before the static block
	 * fills strings.
	 */
	static CacheBase primaryArchive = ArchiveLoader.load(new EntityHolder(55), (byte) -86, 53, 15);
	/**
	 * Goes up once per createEntity call. Nothing in this class lowers it.
	 */
	static int callDepth;
	/**
	 * Shared by all three draw methods.
	 */
	static int drawCount;
	static CacheBase secondaryArchive = Factory.make(new Cursor2(-20), 957, false);
	static CacheBase tertiaryArchive = ArchiveLoader.load(new EntityHolder(55), (byte) -81, 45, 4);
	/**
	 * Holds the four fragments used in error reports: index 0 marks a null argument, 1 a non-null
	 * one, 2 starts draw reports, 3 starts createEntity reports.
	 */
	private static final String[] strings;

	// Decodes the obfuscated fragments used in error reports.
	static {
		// Each source string is reversed, turned into chars, and passed through both decoding
		// steps.
		String[] decoded = new String[4];
		String s = "";
		decoded[0] = xorDecode(stringToChars(new StringBuilder(s).reverse().toString()));
		String s1 = "";
		decoded[1] = xorDecode(stringToChars(new StringBuilder(s1).reverse().toString()));
		String s2 = "";
		decoded[2] = xorDecode(stringToChars(new StringBuilder(s2).reverse().toString()));
		String s3 = "";
		decoded[3] = xorDecode(stringToChars(new StringBuilder(s3).reverse().toString()));
		strings = decoded;
	}

	/**
	 * Overwrites the passed array in place. The returned string is interned, so equal fragments
	 * share one instance.
	 */
	private static String xorDecode(char[] chars) {
		int length = chars.length;
		char[] cs = chars;

		for (int index = 0; index < length; index++) {
			// The key repeats every five characters, so index 7 uses key character 2.
			cs[index] = (char) (cs[index] ^ "\u001fS>D\u0017".charAt(index % 5));
		}

		return new String(cs).intern();
	}

	private static char[] stringToChars(String string) {
		// Only a one-character string gets an extra XOR with 0x17 before the keyed pass. Longer
		// strings pass through unchanged.
		char[] cs = string.toCharArray();
		if (cs.length == 1)
			cs[0] ^= 0x17;
		return cs;
	}

}
