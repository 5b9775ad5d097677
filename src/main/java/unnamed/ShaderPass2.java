/*
 * Drives an OpenGL shader program for a TileTextureSet with an effect map. The constructor
 * compiles and links a vertex and fragment program when the context supports both. setHovered
 * binds the context cube map to unit 1 and the effect map to unit 0 and uploads lighting uniforms;
 * onPointer then sets per-call animation uniforms; update unbinds everything. The bound flag links
 * them: onPointer writes only while bound, handleEvent falls back to plain texture binding while
 * unbound, and update acts only after setHovered actually bound the program.
 */
package unnamed;

import jaggl.OpenGL;

final class ShaderPass2 extends Controller {

	TileTextureSet material;
	boolean bound = false;
	ShaderProgram program;
	boolean usable = false;

	@Override
	final void onPointer(int id, int value) {
			if (bound) {
					// Unpacks id and value: a = 1 << (id & 3) is 1 to 8, b is 2^k / 32 for k =
					// bits 3 to 5, c is value's low 16 bits, and d is bits 16 to 17 in eighths.
					// For id = 26: a = 4, b = 8 / 32 = 0.25; for value 0x20010: c = 16, d = 0.25.
					int a = 1 << (id & 3);
          float b = (1 << (id >> 3 & 7)) / 32.0F;
          float c = (value & 0xFFFF);
          float d = (value >> 16 & 3) / 8.0F;
          int sp = program.programId;
					int up = OpenGL.glGetUniformLocation(sp, strings[5]);
				   	// Uploads a phase in [0, 1): frameCounter times a, wrapped at 40000. With a =
				   	// 4 and frameCounter = 15000, 60000 % 40000 = 20000 gives 0.5. Uniform
				   	// locations are looked up afresh on each call.
				   	OpenGL.glUniform1f(up, (float) (a * this.owner.frameCounter % 40000) / 40000.0F);
					up = OpenGL.glGetUniformLocation(sp, strings[8]);
					OpenGL.glUniform1f(up, b);
					up = OpenGL.glGetUniformLocation(sp, strings[7]);
					OpenGL.glUniform1f(up, c);
					up = OpenGL.glGetUniformLocation(sp, strings[6]);
					OpenGL.glUniform1f(up, d);
	    }
  	}

	ShaderPass2(Context o, TileTextureSet m) {
		super(o);
		this.material = m;
		// Without an effect map or either shader kind, no program is built, usable stays false and
		// isReady reports false.
		if (material.effectMap != null && owner.vertexShadersSupported && owner.fragmentShadersSupported) {
			// 35633 and 35632 are the standard GL_VERTEX_SHADER and GL_FRAGMENT_SHADER types;
			// their sources come from strings[10] and strings[9].
			Shader sh1 = Shader.compile(owner, 35633, strings[10]);
			Shader sh2 = Shader.compile(owner, 35632, strings[9]);
			this.program = ShaderProgram.linkProgram(owner, new Shader[] {sh1, sh2});
			this.usable = program != null;
		}
	}

	@Override
	final void setHovered(boolean hovered) {
		// Binding needs both a linked program and a cube map; if either is missing, bound stays
		// false and the other callbacks take the plain path.
		Result result = this.owner.getCubeMap();
    if (usable && result != null) {
			// Unit 1 is bound first and unit 0 is made active last, so the effect map and any
			// later binds land on unit 0; the sampler uniforms below are set to 0 and 1 to match
			// these units.
			this.owner.setActiveTextureUnit(1);
      this.owner.bindTexture(result);
      this.owner.setActiveTextureUnit(0);
			this.owner.bindTexture(material.effectMap);
			int sp = program.programId;
      OpenGL.glUseProgram(sp);
			int up = OpenGL.glGetUniformLocation(sp, strings[3]);
      OpenGL.glUniform1i(up, 0);
			up = OpenGL.glGetUniformLocation(sp, strings[0]);
      OpenGL.glUniform1i(up, 1);
			up = OpenGL.glGetUniformLocation(sp, strings[2]);
	    // The light direction is negated before upload.
	    OpenGL.glUniform3f(up, -this.owner.lightDirection[0], -this.owner.lightDirection[1], -this.owner.lightDirection[2]);
			up = OpenGL.glGetUniformLocation(sp, strings[4]);
      OpenGL.glUniform4f(up, this.owner.lightRed, this.owner.lightGreen, this.owner.lightBlue, 1.0F);
			up = OpenGL.glGetUniformLocation(sp, strings[1]);
      // The value grows with the vertical light component as 96 + |y| * 928: 96 when y is 0, and
      // 1024 when |y| is 1.
      OpenGL.glUniform1f(up, 96.0F + (Math.abs(this.owner.lightDirection[1]) * 928f));
			bound = true;
    }
	}
	@Override
	final void setVisible(boolean visible) {
	}
	@Override
	final boolean isReady() {
		return usable;
	}
	@Override
	final void handleEvent(Image2 image,int type) {
		// While no program is bound, the image is bound directly and the blend mode given by type
		// is applied.
		if (!bound) {
			owner.bindTexture(image);
			owner.setTextureBlend(type);
		}
	}
	@Override
	final void update() {
		// Clears unit 1 and then unit 0 so unit 0 is active on exit, then program 0 detaches the
		// shader; bound resets so a second update does nothing.
		if (bound) {
			this.owner.setActiveTextureUnit(1);
      this.owner.bindTexture((Image2) null);
      this.owner.setActiveTextureUnit(0);
			this.owner.bindTexture((Image2) null);
      OpenGL.glUseProgram(0);
			bound = false;
		}
	}
    /**
     * Filled once in the static block: each entry comes from a reversed literal with a
     * lone-character XOR, then a second pass XORs every character by its position mod 5.
     */
    static final String[] strings;
  static {
	strings = new String[11];
	char[] astring = new StringBuilder("").reverse().toString().toCharArray();
	if (astring.length == 1) {
		astring[0] = (char) (astring[0] ^ 19);
	}
	strings[0] = (new String(astring)).intern();
	astring = new StringBuilder("").reverse().toString().toCharArray();
	if (astring.length == 1) {
		astring[0] = (char) (astring[0] ^ 19);
	}
	strings[1] = (new String(astring)).intern();
	astring = new StringBuilder("").reverse().toString().toCharArray();
	if (astring.length == 1) {
		astring[0] = (char) (astring[0] ^ 19);
	}
	strings[2] = (new String(astring)).intern();
	astring = new StringBuilder("").reverse().toString().toCharArray();
	if (astring.length == 1) {
		astring[0] = (char) (astring[0] ^ 19);
	}
	strings[3] = (new String(astring)).intern();
	astring = new StringBuilder("").reverse().toString().toCharArray();
	if (astring.length == 1) {
		astring[0] = (char) (astring[0] ^ 19);
	}
	strings[4] = (new String(astring)).intern();
	astring = new StringBuilder("").reverse().toString().toCharArray();
	if (astring.length == 1) {
		astring[0] = (char) (astring[0] ^ 19);
	}
	strings[5] = (new String(astring)).intern();
	astring = new StringBuilder("").reverse().toString().toCharArray();
	if (astring.length == 1) {
		astring[0] = (char) (astring[0] ^ 19);
	}
	strings[6] = (new String(astring)).intern();
	astring = new StringBuilder("").reverse().toString().toCharArray();
	if (astring.length == 1) {
		astring[0] = (char) (astring[0] ^ 19);
	}
	strings[7] = (new String(astring)).intern();
	astring = new StringBuilder("").reverse().toString().toCharArray();
	if (astring.length == 1) {
		astring[0] = (char) (astring[0] ^ 19);
	}
	strings[8] = (new String(astring)).intern();
	astring = new StringBuilder("").reverse().toString().toCharArray();
	if (astring.length == 1) {
		astring[0] = (char) (astring[0] ^ 19);
	}
	strings[9] = (new String(astring)).intern();
	astring = new StringBuilder("").reverse().toString().toCharArray();
	if (astring.length == 1) {
		astring[0] = (char) (astring[0] ^ 19);
	}
	strings[10] = (new String(astring)).intern();
	for (int i = 0; strings.length > i; i++) {
		char[] achar = strings[i].toCharArray();
		for (int j = 0; achar.length > j; j++) {
			switch (j % 5) {
			case 0:
				achar[j] = (char) (achar[j] ^ 55);
				break;
			case 1:
				achar[j] = (char) (achar[j] ^ 97);
				break;
			case 2:
				achar[j] = (char) (achar[j] ^ 123);
				break;
			case 3:
				achar[j] = (char) (achar[j] ^ 71);
				break;
			default:
				achar[j] = (char) (achar[j] ^ 19);
			}
		}
		strings[i] = (new String(achar)).intern();
	}
}
}
