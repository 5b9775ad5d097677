package unnamed;

import jaggl.OpenGL;

final class GlslProgram extends Effect {
	GlContext context;

	ShaderProgram2 uniforms;

	int vertexShader = 0;
	int fragmentShader = 0;
	int programId = 0;
	
	String vertexSource;
	String fragmentSource;

	boolean linked = false;
	int[] textureUnits;
	int[] dirtyFlags =  new int[13];

	float[] values1;
	float[] values2;
	float[] values3;

	float[] values4;
    static int[] statusBuffer = new int[2];
    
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
	static final String qualifier = GlslProgram.xorDecode(GlslProgram.stringToChars(""));
	
	GlslProgram(GlContext context, ShaderProgram2 uniforms, CacheBase source) {
		this(context, source);
		
		this.uniforms = uniforms;
		this.context = context;
	}
	
	GlslProgram(GlContext context, CacheBase source) {
		name = (String) ((Cursor2) source).name;
		StringBuilder builder = new StringBuilder();
		
		if (((ArrayFrame) source).description != null) {
			description = (String) ((ArrayFrame) source).description;
			
			if (((Registry3) source).items != null) {
				CacheBase[] items = (CacheBase[]) ((Registry3) source).items;
				
				for (int i = 0; i < items.length; ++i) {
					CacheBase child = items[i];
					builder.append(qualifier + (String) ((Cursor2) child).name + " " + (String) ((EntityHolder) child).payload + '\n');
				}
			}
			
			builder.append(new String(context.readShaderSource(description)));
			vertexSource = builder.toString();
		}

		if (((Entity) source).tag != null) {
			tag = (String) ((Entity) source).tag;
			
			builder.setLength(0);
			
			if (((EntityHolder) source).payload != null) {
				CacheBase[] children = (CacheBase[]) ((EntityHolder) source).payload;
				
				for (int i = 0; i < children.length; ++i) {
					CacheBase child = children[i];
					builder.append(qualifier + (String) ((Cursor2) child).name + " " + (String) ((EntityHolder) child).payload + '\n');
				}
			}
			
			builder.append(new String(context.readShaderSource(tag)));
			fragmentSource = builder.toString();
		}
		
		ArrayOps2.fillInts(dirtyFlags, 0, dirtyFlags.length, -1);
	}

	private static char[] stringToChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x1e;
		}
		return chars;
	}

	@Override
	boolean isReady() {
		if (linked) {
			return true;
		}
		
		context.currentVertexShader = null;
		vertexShader = compileShader(0x8B31, vertexSource, description);
		fragmentShader = compileShader(0x8B30, fragmentSource, tag);
		
		if (vertexShader != 0 && fragmentShader != 0) {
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
			
			OpenGL.glUseProgram(programId);
			
			int index = -1;
			int i = 0;
			
			while (true) {
				if (i >= uniforms.getShaderCount()) {
					break;
				}
				if (uniforms.getShader(i) == this) {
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
			
			for (i = 0; i < uniforms.getUniformCount(); ++i) {
				Texture2 uniform = uniforms.getUniform(i);
				
				if (uniform != null) {
					uniform.matches(index);
					
					CacheBase kind = uniform.getValue();
					int location = ((UniformLocations) uniform).uniformLocations[index];
					
					if (kind == GmaRegistry.value6C || kind == GmaRegistry.value44 || kind == GmaRegistry.slot62 || kind == GmaRegistry.slot100 || kind == GmaRegistry.slot83) {
						maxValues = Math.max(location, maxValues);
					} else {
						maxSamplers = Math.max(location, maxSamplers);
					}
				}
			}
			
			for (i = 0; i < uniforms.getSamplerCount(); ++i) {
				Texture2 sampler = uniforms.getSampler(i);
				
				if (sampler != null) {
					sampler.matches(index);
					
					CacheBase kind = sampler.getValue();
					int location = ((UniformLocations) sampler).uniformLocations[index];
					
					if (kind == GmaRegistry.value6C || kind == GmaRegistry.value44 || kind == GmaRegistry.slot62 || kind == GmaRegistry.slot100 || kind == GmaRegistry.slot83) {
						maxValues = Math.max(location, maxValues);
					} else {
						maxSamplers = Math.max(location, maxSamplers);
					}
				}
			}
			
			values1 = new float[maxValues + 1];
			values2 = new float[maxValues + 1];
			values3 = new float[maxValues + 1];
			values4 = new float[maxValues + 1];
			
			textureUnits = new int[maxSamplers + 1];

			for (i = 0; i < textureUnits.length; ++i) {
				textureUnits[i] = -1;
			}
			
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

	void release() {
		if (programId != 0) {
			context.deleteProgram(programId);
			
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

	@Override
	void bindTexture(Texture2 uniform, int unit, Surface2 texture) {
		int location = ((UniformLocations) uniform).getUniformLocation();
		
		if (location != -1) {
			if (texture == null) {
				texture = context.defaultSurface;
			}
			
			if (unit < context.textureUnitCount) {
				context.setTextureUnit(unit);
				context.bindSurface(texture);
			} else {
				OpenGL.glActiveTexture(33984 + unit);
				OpenGL.glBindTexture(((GlSurface) texture).target, ((GlSurface) texture).textureId);
			}
			
			if (textureUnits[location] != unit) {
				textureUnits[location] = unit;
				OpenGL.glUniform1i(location, unit);
			}
		}
	}
	
	@Override
	void setTextureUnit(int location, int unit, Surface2 surface) {
		context.setTextureUnit(unit);
		context.bindSurface(surface);
		OpenGL.glUniform1i(location, unit);
	}

	@Override
	void setFloat(Texture2 uniform, float value) {
		int location = ((UniformLocations) uniform).getUniformLocation();
		
		if (location != -1) {
			if (values1[location] == value) {
				return;
			}
			
			values1[location] = value;
			
			if (uniform.getValue() != GmaRegistry.value6C && uniform.getValue() != GmaRegistry.value44) {
				throw new WrappedArgumentException(uniform, "");
			}
			
			OpenGL.glUniform1f(location, value);
		}
	}

	@Override
	void setVec2(Texture2 uniform, float x, float y) {
		int location = ((UniformLocations) uniform).getUniformLocation();
		
		if (location != -1) {
			if (values1[location] == x && values2[location] == y) {
				return;
			}
			
			values1[location] = x;
			values2[location] = y;
			
			if (uniform.getValue() != GmaRegistry.slot62) {
				throw new WrappedArgumentException(uniform, "");
			}
			
			OpenGL.glUniform2f(location, x, y);
		}
	}

	@Override
	void setVec2Array(int location, Matrix values) {
		OpenGL.glUniform2fv(location, 4, values.toArray2x4(matrixBuffer), 0);
	}
	
	@Override
	void setVec3(Texture2 uniform, float x, float y, float z) {
		int location = ((UniformLocations) uniform).getUniformLocation();
		
		if (location != -1) {
			if (values1[location] == x && values2[location] == y && values3[location] == z) {
				return;
			}
			
			values1[location] = x;
			values2[location] = y;
			values3[location] = z;
			
			if (uniform.getValue() != GmaRegistry.slot100) {
				throw new WrappedArgumentException(uniform, "");
			}
			
			OpenGL.glUniform3f(location, x, y, z);
		}
	}
	
	@Override
	void setVec4(Texture2 uniform, float x, float y, float z, float w) {
		int location = ((UniformLocations) uniform).getUniformLocation();
		
		if (location != -1) {
			if (values1[location] == x && values2[location] == y && values3[location] == z && values4[location] == w) {
				return;
			}
			
			values1[location] = x;
			values2[location] = y;
			values3[location] = z;
			values4[location] = w;
			
			if (uniform.getValue() != GmaRegistry.slot83) {
				throw new WrappedArgumentException(uniform, "");
			}
			
			OpenGL.glUniform4f(location, x, y, z, w);
		}
	}
	
	@Override
	void setVec4Array(Texture2 uniform, float[] values, int count) {
		int location = ((UniformLocations) uniform).getUniformLocation();
		
		if (location != -1) {
			OpenGL.glUniform4fv(location, count, values, 0);
		}
	}

static float[] matrixBuffer = new float[16];

	@Override
	void setMat2(Texture2 uniform, Matrix matrix) {
		int location = ((UniformLocations) uniform).getUniformLocation();
		
		if (location != -1) {
			OpenGL.glUniform2fv(location, 4, matrix.toArray2x4(matrixBuffer), 0);
		}
	}

	@Override
	void setMat3(int location, Matrix matrix) {
		OpenGL.glUniform3fv(location, 3, matrix.toArray3x3(matrixBuffer), 0);
	}

	@Override
	void setMat4(Texture2 uniform, Matrix matrix) {
		int location = ((UniformLocations) uniform).getUniformLocation();
		
		if (location != -1) {
			OpenGL.glUniform4fv(location, 4, matrix.toArray4x4(matrixBuffer), 0);
		}
	}


	@Override
	void setVec4Raw(int location, float x, float y, float z, float w) {
		OpenGL.glUniform4f(location, x, y, z, w);
	}

	@Override
	void setVec4Raw(int location, float[] values, int count) {
		OpenGL.glUniform4fv(location, count, values, 0);
	}

	@Override
	void setVec3Raw(int location, float x, float y, float z) {
		OpenGL.glUniform3f(location, x, y, z);
	}

	@Override
	void setMat4Raw(int location, Matrix value) {
		OpenGL.glUniform4fv(location, 4, value.toArray4x4(matrixBuffer), 0);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		release();
	}
}
