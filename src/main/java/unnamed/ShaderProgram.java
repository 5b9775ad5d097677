/*
 * Links compiled OpenGL shaders into a program and wraps its id, returning null when any shader is
 * absent or uncompiled or linking fails. Status and log length go into one static two-slot array
 * shared by every call. A finalizer hands the id back to the owning Context.
 */
package unnamed;

import jaggl.OpenGL;

import java.io.PrintStream;

final class ShaderProgram {

	private Context context;
	int programId;

	/**
	 * Links the given shaders into a program; returns null if a shader is missing or linking fails.
	 */
	static final ShaderProgram linkProgram(Context context, Shader[] shaders) {
		for (int i = 0; i < shaders.length; i++) {
			// A shaderId of zero or below counts as not created, so nothing reaches OpenGL.
			if ((shaders[i] == null) || (shaders[i].shaderId <= 0)) {
				return null;
			}
		}
		int programId = OpenGL.glCreateProgram();
		for (int i = 0; i < shaders.length; i++) {
			OpenGL.glAttachShader(programId, shaders[i].shaderId);
		}
		OpenGL.glLinkProgram(programId);
		// 35714: GL_LINK_STATUS
		OpenGL.glGetProgramiv(programId, 35714, linkStatus, 0);
		if (linkStatus[0] == 0) {
			// 35716: GL_INFO_LOG_LENGTH
			OpenGL.glGetProgramiv(programId, 35716, linkStatus, 1);
			// A length of 1 holds only the terminating NUL, so only a real log is printed.
			if (linkStatus[1] > 1) {
				byte[] log = new byte[linkStatus[1]];
				OpenGL.glGetProgramInfoLog(programId, linkStatus[1], new int[1], 0, log, 0);
				printLog(System.out, new String(log));
			}
			if (linkStatus[0] == 0) {
				// On failure, shaders are detached before deleting the program; on success they
				// stay attached.
				for (int i = 0; i < shaders.length; i++) {
					OpenGL.glDetachShader(programId, shaders[i].shaderId);
				}
				OpenGL.glDeleteProgram(programId);
				return null;
			}
		}
		return new ShaderProgram(context, programId, shaders);
	}

	/**
	 * Hands the program id back to the context when this object is collected.
	 */
	@Override
	protected final void finalize() throws Throwable {
		context.releaseProgram((long) programId);
		super.finalize();
	}

	private static int[] linkStatus = new int[2];

	private ShaderProgram(Context c, int programId, Shader[] shaders) {
		context = c;
		this.programId = programId;
	}

	static void printLog(PrintStream out, String log) {
		out.println(log);
	}

	static void printLine(PrintStream out, String str) {
		out.println(str);
	}

}
