/*
 * Assembles vertex and fragment GLSL sources from a descriptor as one line per child entry
 * (qualifier, name, payload) followed by shader text read through the context, then compiles and
 * links them in isReady. After linking, the program finds its own position in the uniforms list
 * and reads each uniform's location from it. It uses those locations to size caches of the last
 * float components and texture unit sent to each location. Setters that take a Texture2 use these
 * caches to skip redundant GL calls, and the int-location overloads call GL directly.
 */
package unnamed;

import jaggl.OpenGL;

final class GlslProgram extends Effect {
	GlContext context;

	/**
	 * List this program must appear in; its position there picks which entry of each uniform's
	 * uniformLocations table applies.
	 */
	ShaderProgram2 uniforms;

	int vertexShader = 0;
	int fragmentShader = 0;
	int programId = 0;
	
	String vertexSource;
	String fragmentSource;

	boolean linked = false;
	/**
	 * Last texture unit sent per sampler location, -1 until the first setTexture, so that call
	 * always issues glUniform1i.
	 */
	int[] textureUnits;
	int[] dirtyFlags =  new int[13];

	/**
	 * values1 to values4 hold the last x, y, z and w sent per location; all start at 0, the value
	 * GL gives uniforms after a link, so a first set to 0 sends nothing.
	 */
	float[] values1;
	float[] values2;
	float[] values3;

	float[] values4;
    /**
     * Static scratch for compile and link status queries, shared by all instances; only element 0
     * is read.
     */
    static int[] statusBuffer = new int[2];
    
    /**
     * Returns 0 for a null source or a failed compile, deleting the failed shader object first;
     * otherwise returns the new shader id.
     */
    private int compileShader(int type, String source, String label) {
		if (source == null) {
			return 0;
		}
		
		int shader = OpenGL.glCreateShader(type);
		
		OpenGL.glShaderSource(shader, source);
		OpenGL.glCompileShader(shader);
		OpenGL.glGetShaderiv(shader, 0x8B81, statusBuffer, 0);
		
		if (statusBuffer[0] == 0) {
			OpenGL.glDeleteShader(shader);
			shader = 0;
		}
		
		return shader;
	}

	// XORs each char with a repeating five-value key
	private static String xorDecode(char[] input) {
		int length = input.length;
		char[] chars = input;
		for (int index = 0; length > index; index++) {
			char[] current = chars;
			int index1 = index;
			char ch = current[index1];
			int mask;
			switch (index % 5) {
				case 0 -> mask = 48;
				case 1 -> mask = 50;
				case 2 -> mask = 37;
				case 3 -> mask = 41;
				default -> mask = 30;
			}
			current[index1] = (char) (ch ^ mask);
		}
		return new String(chars).intern();
	}
	/**
	 * Prefix written before each name and payload line that the constructor adds to a shader
	 * source.
	 */
	static final String qualifier = GlslProgram.xorDecode(GlslProgram.stringToChars(""));
	
	GlslProgram(GlContext context, ShaderProgram2 uniforms, CacheBase source) {
		this(context, source);
		
		this.uniforms = uniforms;
		this.context = context;
	}
	
	/**
	 * Builds a source only when its path is set and leaves the other null, which isReady treats as
	 * an absent stage.
	 */
	GlslProgram(GlContext context, CacheBase source) {
		name = (String) ((Registry3) source).name;
		StringBuilder builder = new StringBuilder();
		
		if (((ArrayFrame) source).vertexPath != null) {
			label = (String) ((ArrayFrame) source).vertexPath;
			
			if (((Registry3) source).items != null) {
				CacheBase[] items = (CacheBase[]) ((Registry3) source).items;
				
				for (int i = 0; i < items.length; ++i) {
					CacheBase child = items[i];
					builder.append(qualifier + (String) ((Registry3) child).name + " " + (String) ((Cursor2) child).payload + '\n');
				}
			}
			
			builder.append(new String(context.readShaderSource(label)));
			vertexSource = builder.toString();
		}

		if (((Entity) source).pixelPath != null) {
			tag = (String) ((Entity) source).pixelPath;
			
			// The builder still holds the vertex text, so it is cleared to keep those lines out of
			// the fragment source.
			builder.setLength(0);
			
			if (((Cursor2) source).payload != null) {
				CacheBase[] children = (CacheBase[]) ((Cursor2) source).payload;
				
				for (int i = 0; i < children.length; ++i) {
					CacheBase child = children[i];
					builder.append(qualifier + (String) ((Registry3) child).name + " " + (String) ((Cursor2) child).payload + '\n');
				}
			}
			
			builder.append(new String(context.readShaderSource(tag)));
			fragmentSource = builder.toString();
		}
		
		ArrayOps2.fillInts(dirtyFlags, 0, dirtyFlags.length, -1);
	}

	private static char[] stringToChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x1e;
		}
		return chars;
	}

	/**
	 * Returns true at once when linked; otherwise it compiles again from the kept sources. A stage
	 * with a present source that fails to compile stops the link. A link failure deletes the
	 * shaders and the program and leaves linked false, so the next call retries.
	 */
	@Override
	boolean isReady() {
		if (linked) {
			return true;
		}
		
		context.currentProgram = null;
		vertexShader = compileShader(0x8B31, vertexSource, label);
		fragmentShader = compileShader(0x8B30, fragmentSource, tag);
		
		if ((vertexShader != 0 || vertexSource == null) && (fragmentShader != 0 || fragmentSource == null)) {
			programId = OpenGL.glCreateProgram();
			
			if (vertexShader != 0) {
				OpenGL.glAttachShader(programId, vertexShader);
			}
			
			if (fragmentShader != 0) {
				OpenGL.glAttachShader(programId, fragmentShader);
			}
			
			OpenGL.glLinkProgram(programId);
			OpenGL.glGetProgramiv(programId, 35714, statusBuffer, 0);
			
			if (statusBuffer[0] == 0) {
				if (vertexShader != 0) {
					OpenGL.glDetachShader(programId, vertexShader);
					OpenGL.glDeleteShader(vertexShader);
				}
				
				if (fragmentShader != 0) {
					OpenGL.glDetachShader(programId, fragmentShader);
					OpenGL.glDeleteShader(fragmentShader);
				}
				
				OpenGL.glDeleteProgram(programId);
				
				return false;
			}
			
			// The setters' glUniform calls act on whichever program is bound, so this one is bound
			// here.
			OpenGL.glUseProgram(programId);
			
			// Identity search for this program in uniforms; with no match there is no location
			// column, so it returns false without marking itself linked.
			int index = -1;
			int i = 0;
			
			while (true) {
				if (i >= uniforms.size()) {
					break;
				}
				if (uniforms.get(i) == this) {
					index = i;
					break;
				}
				++i;
			}
			
			if (index == -1) {
				return false;
			}
			
			// Scalar and vector uniforms size the value caches; all other kinds size the texture unit table
			int maxValues = 0;
			int maxSamplers = 0;
			
			for (i = 0; i < uniforms.primaryCount(); ++i) {
				Texture2 uniform = uniforms.primary(i);
				
				if (uniform != null) {
					uniform.matches(index);
					
					GameObject kind = uniform.getValue();
					int location = ((UniformLocations) uniform).uniformLocations[index];
					
					if (kind == GameObjectRegistry.slot31 || kind == GameObjectRegistry.slot72 || kind == GameObjectRegistry.slot62 || kind == GameObjectRegistry.slot100 || kind == GameObjectRegistry.slot91) {
						maxValues = Math.max(location, maxValues);
					} else {
						maxSamplers = Math.max(location, maxSamplers);
					}
				}
			}
			
			for (i = 0; i < uniforms.secondaryCount(); ++i) {
				Texture2 sampler = uniforms.secondary(i);
				
				if (sampler != null) {
					sampler.matches(index);
					
					GameObject kind = sampler.getValue();
					int location = ((UniformLocations) sampler).uniformLocations[index];
					
					if (kind == GameObjectRegistry.slot31 || kind == GameObjectRegistry.slot72 || kind == GameObjectRegistry.slot62 || kind == GameObjectRegistry.slot100 || kind == GameObjectRegistry.slot91) {
						maxValues = Math.max(location, maxValues);
					} else {
						maxSamplers = Math.max(location, maxSamplers);
					}
				}
			}
			
			// Sizes are the highest location plus one: for example, value locations 0 and 5 and a
			// sampler at 3 give value arrays of length 6 and textureUnits of length 4.
			values1 = new float[maxValues + 1];
			values2 = new float[maxValues + 1];
			values3 = new float[maxValues + 1];
			values4 = new float[maxValues + 1];
			
			textureUnits = new int[maxSamplers + 1];

			for (i = 0; i < textureUnits.length; ++i) {
				textureUnits[i] = -1;
			}
			
			// Sources are needed only to compile, so they are dropped once linked.
			vertexSource = null;
			fragmentSource = null;
			linked = true;
			
			return true;
		}
		
		if (vertexShader != 0) {
			OpenGL.glDeleteShader(vertexShader);
		}
		
		if (fragmentShader != 0) {
			OpenGL.glDeleteShader(fragmentShader);
		}
		
		return false;
	}

	/**
	 * Runs only while programId is set; the ids are passed to the context's release calls and then
	 * zeroed, so a repeated call does nothing.
	 */
	void release() {
		if (programId != 0) {
			context.releaseProgram((long) programId);
			
			if (vertexShader != 0) {
				context.releaseShader((long) vertexShader);
			}
			
			if (fragmentShader != 0) {
				context.releaseShader((long) fragmentShader);
			}
			
			programId = 0;
			vertexShader = 0;
			fragmentShader = 0;
		}
	}

	/**
	 * Location -1 is skipped, and a null texture binds the context's default surface. Units below
	 * textureUnitCount go through the context helpers; higher units call glActiveTexture with
	 * GL_TEXTURE0 (33984) plus the unit. glUniform1i is sent only when the cached unit changes, so
	 * binding unit 2 twice at one location sends it once.
	 */
	@Override
	void setTexture(Texture2 uniform, int unit, FrameListener texture) {
		int location = ((UniformLocations) uniform).getUniformLocation();
		
		if (location != -1) {
			if (texture == null) {
				texture = context.defaultSurface;
			}
			
			if (unit < context.textureUnitCount) {
				context.setActiveTextureUnit(unit);
				context.bindTexture((Image2) texture);
			} else {
				OpenGL.glActiveTexture(33984 + unit);
				OpenGL.glBindTexture(((Image2) texture).target, ((Image2) texture).id);
			}
			
			if (textureUnits[location] != unit) {
				textureUnits[location] = unit;
				OpenGL.glUniform1i(location, unit);
			}
		}
	}
	
	/**
	 * Unchecked form with no -1 test and no cache, so the sampler uniform is always sent.
	 */
	@Override
	void setTexture(int location, int unit, FrameListener surface) {
		context.setActiveTextureUnit(unit);
		context.bindTexture((Image2) surface);
		OpenGL.glUniform1i(location, unit);
	}

	/**
	 * The cache check runs before the type check. A wrong-type uniform whose value equals the
	 * cache returns quietly; otherwise the value is cached and then WrappedArgumentException is
	 * thrown. Only slot31 and slot72 pass. Because == never matches NaN, NaN is always sent.
	 */
	@Override
	void set(Texture2 uniform, float value) {
		int location = ((UniformLocations) uniform).getUniformLocation();
		
		if (location != -1) {
			if (values1[location] == value) {
				return;
			}
			
			values1[location] = value;
			
			if (uniform.getValue() != GameObjectRegistry.slot31 && uniform.getValue() != GameObjectRegistry.slot72) {
				throw new WrappedArgumentException(uniform, "");
			}
			
			OpenGL.glUniform1f(location, value);
		}
	}

	/**
	 * Same flow as the scalar form with two components; only slot62 passes.
	 */
	@Override
	void set(Texture2 uniform, float x, float y) {
		int location = ((UniformLocations) uniform).getUniformLocation();
		
		if (location != -1) {
			if (values1[location] == x && values2[location] == y) {
				return;
			}
			
			values1[location] = x;
			values2[location] = y;
			
			if (uniform.getValue() != GameObjectRegistry.slot62) {
				throw new WrappedArgumentException(uniform, "");
			}
			
			OpenGL.glUniform2f(location, x, y);
		}
	}

	@Override
	void setRotation(int location, ByteBuffer2 values) {
		OpenGL.glUniform2fv(location, 4, values.toArrayPacked(matrixBuffer), 0);
	}
	
	/**
	 * Three components; only slot100 passes.
	 */
	@Override
	void set(Texture2 uniform, float x, float y, float z) {
		int location = ((UniformLocations) uniform).getUniformLocation();
		
		if (location != -1) {
			if (values1[location] == x && values2[location] == y && values3[location] == z) {
				return;
			}
			
			values1[location] = x;
			values2[location] = y;
			values3[location] = z;
			
			if (uniform.getValue() != GameObjectRegistry.slot100) {
				throw new WrappedArgumentException(uniform, "");
			}
			
			OpenGL.glUniform3f(location, x, y, z);
		}
	}
	
	/**
	 * Four components; only slot91 passes.
	 */
	@Override
	void set(Texture2 uniform, float x, float y, float z, float w) {
		int location = ((UniformLocations) uniform).getUniformLocation();
		
		if (location != -1) {
			if (values1[location] == x && values2[location] == y && values3[location] == z && values4[location] == w) {
				return;
			}
			
			values1[location] = x;
			values2[location] = y;
			values3[location] = z;
			values4[location] = w;
			
			if (uniform.getValue() != GameObjectRegistry.slot91) {
				throw new WrappedArgumentException(uniform, "");
			}
			
			OpenGL.glUniform4f(location, x, y, z, w);
		}
	}
	
	/**
	 * count is in vec4 units, so values must hold at least 4 * count floats; nothing is cached.
	 */
	@Override
	void setFloats(Texture2 uniform, float[] values, int count) {
		int location = ((UniformLocations) uniform).getUniformLocation();
		
		if (location != -1) {
			OpenGL.glUniform4fv(location, count, values, 0);
		}
	}

/**
 * Scratch shared by every matrix upload in all instances; its 16 floats cover the largest upload,
 * four vec4.
 */
static float[] matrixBuffer = new float[16];

	@Override
	void setRotation(Texture2 uniform, ByteBuffer2 matrix) {
		int location = ((UniformLocations) uniform).getUniformLocation();
		
		if (location != -1) {
			OpenGL.glUniform2fv(location, 4, matrix.toArrayPacked(matrixBuffer), 0);
		}
	}

	/**
	 * Sends a 3x3 matrix as three vec3, nine floats filled by toArray3x3.
	 */
	@Override
	void setProjection(int location, ByteBuffer2 matrix) {
		OpenGL.glUniform3fv(location, 3, matrix.toArray3x3(matrixBuffer), 0);
	}

	@Override
	void setMatrix(Texture2 uniform, ByteBuffer2 matrix) {
		int location = ((UniformLocations) uniform).getUniformLocation();
		
		if (location != -1) {
			OpenGL.glUniform4fv(location, 4, matrix.toArray(matrixBuffer), 0);
		}
	}


	@Override
	void set(int location, float x, float y, float z, float w) {
		OpenGL.glUniform4f(location, x, y, z, w);
	}

	@Override
	void setFloats(int location, float[] values, int count) {
		OpenGL.glUniform4fv(location, count, values, 0);
	}

	@Override
	void set(int location, float x, float y, float z) {
		OpenGL.glUniform3f(location, x, y, z);
	}

	@Override
	void setMatrix(int location, ByteBuffer2 value) {
		OpenGL.glUniform4fv(location, 4, value.toArray(matrixBuffer), 0);
	}

	/**
	 * Hands GL ids back when the object is collected, after the superclass finalizer.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		release();
	}
}
