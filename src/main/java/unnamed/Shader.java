package unnamed;

import jaggl.OpenGL;

/** A compiled GLSL shader, which ShaderProgram links; the toolkit deletes it once it is collected. */
final class Shader {
	private static int[] status = new int[1];
	private Context context;
	int shaderId;

	private Shader(Context context, int shaderId) {
		this.context = context;
		this.shaderId = shaderId;
	}

	// Compiles the source as a shader of the type (35632 fragment, 35633 vertex); null where the
	// compile fails.
	static final Shader compile(Context context, int type, String source) {
		int shaderId = OpenGL.glCreateShader(type);
		OpenGL.glShaderSource(shaderId, source);
		OpenGL.glCompileShader(shaderId);
		// A status of zero means the compile failed. The id is deleted then, because no Shader
		// will own it.
		OpenGL.glGetShaderiv(shaderId, 35713, status, 0);
		if (status[0] == 0) {
			OpenGL.glDeleteShader(shaderId);
			return null;
		}
		return new Shader(context, shaderId);
	}

	@Override
	protected final void finalize() throws Throwable {
		// The id goes back to the context rather than being deleted here.
		context.releaseShader(shaderId);
		super.finalize();
	}
}
