/*
 * Sets up a water-like shader on one object seen through several casts. A buffer method allocates
 * its transform buffers and texture-generation planes. linkNodeFields looks up its uniforms and
 * picks one of two effects by whether the terrain uses a single texture. updateAnimation then
 * refills the planes each frame and scrolls either a tile index or a texture offset. The buffer
 * methods must run before updateAnimation, which writes into the plane arrays.
 */
package unnamed;

final class ShaderStateUpdater {
	private static final String[] decodedStrings;

	static {
		String[] decoded = new String[8];
		String raw = "";
		decoded[0] = decodeString(decodeChars(new StringBuilder(raw).reverse().toString()));
		raw = "";
		decoded[1] = decodeString(decodeChars(new StringBuilder(raw).reverse().toString()));
		raw = "";
		decoded[2] = decodeString(decodeChars(new StringBuilder(raw).reverse().toString()));
		raw = "";
		decoded[3] = decodeString(decodeChars(new StringBuilder(raw).reverse().toString()));
		raw = "";
		decoded[4] = decodeString(decodeChars(new StringBuilder(raw).reverse().toString()));
		raw = "";
		decoded[5] = decodeString(decodeChars(new StringBuilder(raw).reverse().toString()));
		raw = "";
		decoded[6] = decodeString(decodeChars(new StringBuilder(raw).reverse().toString()));
		raw = "";
		decoded[7] = decodeString(decodeChars(new StringBuilder(raw).reverse().toString()));
		decodedStrings = decoded;
	}

	static final boolean linkNodeFields(CacheBase cache) throws ConfigException {
		// Six uniforms are looked up by name from the owner's animator into fields of this same
		// object. A ConfigException from any lookup propagates unchanged.
		try {
			((Registry3) cache).textureUniform = ((ModelRenderer) ((CellWorld) cache).owner).animator.getTexture(decodedStrings[1]);
			((UniformHolder) cache).matrixUniform = ((ModelRenderer) ((CellWorld) cache).owner).animator.getTexture(decodedStrings[0]);
			((MatrixHolder) cache).transformUniform = ((ModelRenderer) ((CellWorld) cache).owner).animator.getTexture(decodedStrings[2]);
			((Entity) cache).planeUniform = ((ModelRenderer) ((CellWorld) cache).owner).animator.getTexture(decodedStrings[5]);
			((Cursor2) cache).cursor = ((ModelRenderer) ((CellWorld) cache).owner).animator.getTexture(decodedStrings[6]);
			((Stats) cache).offsetUniform = ((ModelRenderer) ((CellWorld) cache).owner).animator.getTexture(decodedStrings[7]);
			// A single-texture terrain gets the volume effect; otherwise it gets the frame effect.
			// Whichever is chosen is made current on the animator.
			if (((TerrainTextures) ((ArrayFrame) cache).terrainTextures).hasSingleTex) {
				((ShaderTable) cache).volumeProgram = ((ModelRenderer) ((CellWorld) cache).owner).animator.getEffect(decodedStrings[4]);
				((ModelRenderer) ((CellWorld) cache).owner).animator.setEffect((Effect) ((ShaderTable) cache).volumeProgram);
			} else {
				((ColumnsB) cache).frameProgram = ((ModelRenderer) ((CellWorld) cache).owner).animator.getEffect(decodedStrings[3]);
				((ModelRenderer) ((CellWorld) cache).owner).animator.setEffect((Effect) ((ColumnsB) cache).frameProgram);
			}

			return true;
		} catch (ConfigException ex) {
			throw ex;
		}
	}

	private static char[] decodeChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			// Only one-character strings are altered here; longer ones reach decodeString
			// unchanged.
			chars[0] = (char) (chars[0] ^ 24);
		}

		return chars;
	}

	/**
	 * Allocates the view and texture transform buffers and the two four-float planes, replacing
	 * any earlier ones.
	 */
	static final void initBuffers(CacheBase cache) throws ConfigException {
		((TransformHolder) cache).viewTransform = new ByteBuffer2();
		((TransformHolder2) cache).textureTransform = new ByteBuffer2();
		((PlaneHolder) cache).planeS = new float[4];
		((Holder) cache).planeT = new float[4];
	}

	static final void updateAnimation(CacheBase cache, int phase, int step) {
		// Bits 0-1 of phase pick a speed of 1 to 4 steps of 0.0005, negated; phase 2 gives
		// -0.0015.
		float offsetU = -5.0E-4F * ((float) (phase & 3) + 1.0F);
		// Bits 3-4 pick the second speed the same way, with a positive sign.
		float offsetV = 5.0E-4F * ((float) (phase >> 3 & 3) + 1.0F);
		// Bit 6 selects a scale of 1/1024 instead of 1/2048.
		float scale = (phase & 64) == 0 ? 4.8828125E-4F : 9.765625E-4F;
		// Bit 7 makes the S plane follow component 0 instead of component 2. The T plane below
		// always follows component 1 and scrolls through its fourth term.
		if ((phase & 128) != 0) {
			((float[]) ((PlaneHolder) cache).planeS)[0] = scale;
			((float[]) ((PlaneHolder) cache).planeS)[1] = 0.0F;
			((float[]) ((PlaneHolder) cache).planeS)[2] = 0.0F;
			((float[]) ((PlaneHolder) cache).planeS)[3] = 0.0F;
		} else {
			((float[]) ((PlaneHolder) cache).planeS)[0] = 0.0F;
			((float[]) ((PlaneHolder) cache).planeS)[1] = 0.0F;
			((float[]) ((PlaneHolder) cache).planeS)[2] = scale;
			((float[]) ((PlaneHolder) cache).planeS)[3] = 0.0F;
		}

		((float[]) ((Holder) cache).planeT)[0] = 0.0F;
		((float[]) ((Holder) cache).planeT)[1] = scale;
		((float[]) ((Holder) cache).planeT)[2] = 0.0F;
		((float[]) ((Holder) cache).planeT)[3] = offsetU * ((ViewBase) ((CellWorld) cache).owner).owner.frameCounter % 1.0F;
		// Float % keeps the sign of the dividend, so the T offset above stays in (-1, 0].
		// Multi-texture terrain instead cycles through 16 tiles. offsetV 0.001 at frame 500 gives
		// (int)(0.5 * 16) = 8, tile 8.
		if (!((TerrainTextures) ((ArrayFrame) cache).terrainTextures).hasSingleTex) {
			int index = (int) (offsetV * ((ViewBase) ((CellWorld) cache).owner).owner.frameCounter * 16.0F);
			((ViewBase) ((CellWorld) cache).owner).owner.bindListener(((TerrainTextures) ((ArrayFrame) cache).terrainTextures).primaryTiles[index % 16]);
		} else {
			((ResourceSlot) ((ResourceRef) cache).slot).offset = (float) ((double) ((ViewBase) ((CellWorld) cache).owner).owner.frameCounter * offsetV % 1.0);
		}

		if (cache != null && cache.kind == -35 && ((Cursor2) cache).cursor.equals(25)) {
			updateAnimation(null, -78, -14);
		}
	}

	// XOR each char with a key cycling over five values
	private static String decodeString(char[] input) {
		int len = input.length;
		char[] chars = input;
		int pos = 0;

		for (len = len; len > pos; pos++) {
			char[] current = chars;
			int index = pos;
			char ch = current[pos];
			int key;
			switch (pos % 5) {
				case 0:
					key = 58;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 86;
					break;
				default:
					key = 24;
			}

			current[index] = (char) (ch ^ key);
		}

		return (new String(chars)).intern();
	}

	/**
	 * Same allocation as initBuffers: two transform buffers and two four-float planes.
	 */
	static final void allocateBuffers(CacheBase cache) throws ConfigException {
		((TransformHolder) cache).viewTransform = new ByteBuffer2();
		((TransformHolder2) cache).textureTransform = new ByteBuffer2();
		((PlaneHolder) cache).planeS = new float[4];
		((Holder) cache).planeT = new float[4];
	}
}
