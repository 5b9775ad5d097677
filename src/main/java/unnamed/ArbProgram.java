/*
 * Compiles program text for a target through the ARB program calls. It returns null when the
 * driver reports an error position; otherwise it returns a wrapper for the new id, which the
 * owning context releases when the wrapper is finalized.
 */
package unnamed;

import jaggl.OpenGL;

final class ArbProgram {

	static final ArbProgram createProgram(Context context, int target, String source) {
		int programId = OpenGL.glGenProgramARB();
		OpenGL.glBindProgramARB(target, programId);
		OpenGL.glProgramStringARB(target, 34933, source);
		// The result lands in a static one-element buffer that every call shares.
		OpenGL.glGetIntegerv(34379, intArray, 0);
		// a compile error position other than -1 means the program failed
		if (intArray[0] != -1) {
			OpenGL.glBindProgramARB(target, 0);
			return null;
		} else {
			OpenGL.glBindProgramARB(target, 0);
			return new ArbProgram(context, target, programId);
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		context.releaseProgram(programId);
		super.finalize();
	}

	private ArbProgram(Context context, int target, int programId) {
		this.context = context;
		this.programId = programId;
	}

	private static int[] intArray = new int[1];
	int programId;
	private Context context;
}
