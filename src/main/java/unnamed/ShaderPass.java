/*
 * Drives an optional GLSL effect pass over a tile texture set. The constructor compiles and links
 * a vertex and a fragment shader, setHovered binds two textures and turns the program on,
 * onPointer feeds per-event uniforms while it is on, and update unbinds everything and turns it
 * off. The shared uniformsSet flag records whether the program is in use, so onPointer acts only
 * between a successful setHovered and the next update, and handleEvent acts only outside that
 * window. isReady reports whether linking succeeded.
 */
package unnamed;

import jaggl.OpenGL;

final class ShaderPass extends Controller
{

	/**
	 * Null when the constructor skipped compilation or linking failed. Each use of it is guarded
	 * by linked or uniformsSet.
	 */
	private ShaderProgram shaderProgram;
	private TileTextureSet textures;

	/**
	 * True only when a program was linked; setHovered does nothing while it is false.
	 */
	private boolean linked = false;
	/**
	 * Set at the end of a successful setHovered and cleared by update.
	 */
	private boolean	uniformsSet = false;



	ShaderPass(Context context, TileTextureSet shaderSet)
	{
		super(context);

		textures = shaderSet;

		// Shaders are built only when an effect map exists and both shader stages are supported.
		// Otherwise linked stays false and the pass never reports ready.
		if (textures.effectMap != null && owner.vertexShadersSupported && owner.fragmentShadersSupported)
		{
			// 0x8b31 and 0x8b30 are the OpenGL vertex and fragment shader type constants.
			Shader vertexShader = Shader.compile(owner, 0x8b31, decodedStrings[0]);
			Shader fragmentShader = Shader.compile(owner, 0x8b30, decodedStrings[1]);

			shaderProgram = ShaderProgram.linkProgram(owner, new Shader[] { vertexShader, fragmentShader });
			linked = (shaderProgram != null);
		}
	}

	@Override
	final void onPointer(int eventType, int eventData)
	{
		if (!uniformsSet)
		{
			return;
		}

		// Bits 0-1 of eventType pick a speed of 1, 2, 4 or 8. Bits 3-5 give a rate from 1/32 up to
		// 128/32 = 4.
		int animationSeed = 1 << ((eventType >> 0) & 0x3);

		float frameRate = (1 << ((eventType >> 3) & 0x7)) / 32.0f;
		// eventData packs five fields: bits 0-15 as a whole number, bits 16-17 in eighths, bits
		// 19-22 and 23-26 in sixteenths, and bits 27-30 as a whole number. Bit 18 is not read.
		int xCoordinate = (eventData >> 0) & 0xffff;
		float yCoordinate = ((eventData >> 16) & 0x3) / 8.0f;

		float h = ((eventData >> 19) & 0xf) / 16.0f;
		float width = ((eventData >> 23) & 0xf) / 16.0f;
		int height = (eventData >> 27) & 0xf;

		int handle = shaderProgram.programId;
		// The time value wraps every 40000 steps. frameCounter 50000 with speed 2 gives 100000 %
		// 40000 = 20000, which uploads 0.5.
		OpenGL.glUniform1f(OpenGL.glGetUniformLocation(handle, decodedStrings[3]), owner.frameCounter * animationSeed % 40000 / 40000.0f);
		OpenGL.glUniform1f(OpenGL.glGetUniformLocation(handle, decodedStrings[7]), frameRate);

		OpenGL.glUniform1f(OpenGL.glGetUniformLocation(handle, decodedStrings[2]), xCoordinate);
		OpenGL.glUniform1f(OpenGL.glGetUniformLocation(handle, decodedStrings[6]), yCoordinate);

		// The first component gets the bits 23-26 field and the second the bits 19-22 field.
		OpenGL.glUniform2f(OpenGL.glGetUniformLocation(handle, decodedStrings[5]), width, h);
		OpenGL.glUniform1f(OpenGL.glGetUniformLocation(handle, decodedStrings[4]), height);
	}

	@Override
	final void setVisible(boolean createFramebuffer)
	{
	}

	@Override
	final void setHovered(boolean includeSelf)
	{
		Result sceneImage = this.owner.getCubeMap();
		if (!linked || sceneImage == null)
		{
			return;
		}

		// di is the magnitude of the light's vertical component. si runs from 1 at di 1 to 3 at di
		// 0; for example, di 0.5 gives si 2.
		float di = Math.abs(this.owner.lightDirection[1]);
		float si = 1.0F + (1.0F - di) * 2.0F;

		// Unit 1 gets the cube map and unit 0 the effect map, leaving unit 0 active. The sampler
		// uniforms below point at units 0 and 1 to match.
		this.owner.setActiveTextureUnit(1);
		this.owner.bindTexture(sceneImage);
		this.owner.setActiveTextureUnit(0);
		this.owner.bindTexture(this.textures.effectMap);

		int handle = this.shaderProgram.programId;
		OpenGL.glUseProgram(handle);

		int uRef1 = OpenGL.glGetUniformLocation(handle, decodedStrings[12]);
		OpenGL.glUniform1i(uRef1, 0);

		int uRef2 = OpenGL.glGetUniformLocation(handle, decodedStrings[8]);
		OpenGL.glUniform1i(uRef2, 1);

		int uRef3 = OpenGL.glGetUniformLocation(handle, decodedStrings[10]);
		// The light direction is negated before upload.
		OpenGL.glUniform3f(uRef3, -this.owner.lightDirection[0], -this.owner.lightDirection[1], -this.owner.lightDirection[2]);

		int uRef4 = OpenGL.glGetUniformLocation(handle, decodedStrings[11]);
		OpenGL.glUniform4f(uRef4, si * this.owner.lightRed, si * this.owner.lightGreen, si * this.owner.lightBlue, 1.0F);

		int uRef5 = OpenGL.glGetUniformLocation(handle, decodedStrings[9]);
		// This value runs from 64 at di 0 to 992 at di 1.
		OpenGL.glUniform1f(uRef5, 64.0F + 928.0F * di);

		this.uniformsSet = true;
	}

	@Override
	final void update()
	{
		if (uniformsSet)
		{
			// Units are cleared in the same order setHovered bound them, again leaving unit 0
			// active, and the program is switched off before the flag is cleared.
			this.owner.setActiveTextureUnit(1);
			this.owner.bindTexture((Image2)null);
			this.owner.setActiveTextureUnit(0);
			this.owner.bindTexture((Image2)null);

			OpenGL.glUseProgram(0);
			uniformsSet = false;
		}
	}

	@Override
	final boolean isReady()
	{
		return linked;
	}

	@Override
	final void handleEvent(Image2 canvas, int deltaTime)
	{
		// While the program is active the canvas is not bound, so the effect map on unit 0 stays
		// in place.
		if (uniformsSet)
		{
			return;
		}

		owner.bindTexture(canvas);
		owner.setTextureBlend(deltaTime);
	}


	// XORs each character with a repeating five-value key.
	private static String decodeString(char[] encoded) {
		char[] chars = encoded;
		int length = chars.length;
		int index = 0;

		while(length > index) {
			char[] target = chars;
			int position = index;
			char current = chars[index];
			long key;
			switch(index % 5) {
				case 0:
					key = 123L;
					break;
				case 1:
					key = 17L;
					break;
				case 2:
					key = 53L;
					break;
				case 3:
					key = 12L;
					break;
				default:
					key = 79L;
			}

			target[position] = (char)((int)((long)current ^ key));
			++index;
			length = chars.length;
		}

		String decoded = (new String(chars)).intern();
		return decoded;
	}

	private static char[] decodeChars(String encoded) {
		char[] chars = encoded.toCharArray();
		if(chars.length == 1) {
			byte key = 79;
			byte first = 0;
			chars[first] = (char)((int)((long)chars[first] ^ (long)key));
		}

		return chars;
	}


	private static final String[] decodedStrings = new String[13];


	static {
		String encoded = "";
		encoded = (new StringBuilder(encoded)).reverse().toString();
		decodedStrings[0] = decodeString(decodeChars(encoded));
		encoded = "";
		encoded = (new StringBuilder(encoded)).reverse().toString();
		decodedStrings[1] = decodeString(decodeChars(encoded));
		encoded = "";
		encoded = (new StringBuilder(encoded)).reverse().toString();
		decodedStrings[2] = decodeString(decodeChars(encoded));
		encoded = "";
		encoded = (new StringBuilder(encoded)).reverse().toString();
		decodedStrings[3] = decodeString(decodeChars(encoded));
		encoded = "";
		encoded = (new StringBuilder(encoded)).reverse().toString();
		decodedStrings[4] = decodeString(decodeChars(encoded));
		encoded = "";
		encoded = (new StringBuilder(encoded)).reverse().toString();
		decodedStrings[5] = decodeString(decodeChars(encoded));
		encoded = "";
		encoded = (new StringBuilder(encoded)).reverse().toString();
		decodedStrings[6] = decodeString(decodeChars(encoded));
		encoded = "";
		encoded = (new StringBuilder(encoded)).reverse().toString();
		decodedStrings[7] = decodeString(decodeChars(encoded));
		encoded = "";
		encoded = (new StringBuilder(encoded)).reverse().toString();
		decodedStrings[8] = decodeString(decodeChars(encoded));
		encoded = "";
		encoded = (new StringBuilder(encoded)).reverse().toString();
		decodedStrings[9] = decodeString(decodeChars(encoded));
		encoded = "";
		encoded = (new StringBuilder(encoded)).reverse().toString();
		decodedStrings[10] = decodeString(decodeChars(encoded));
		encoded = "";
		encoded = (new StringBuilder(encoded)).reverse().toString();
		decodedStrings[11] = decodeString(decodeChars(encoded));
		encoded = "";
		encoded = (new StringBuilder(encoded)).reverse().toString();
		decodedStrings[12] = decodeString(decodeChars(encoded));
	}
}
