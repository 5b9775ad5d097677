/*
 * Caches one uniform's location for each GLSL program in uniformSource. matches looks up getName()
 * in the program at an index and stores the answer. bind and getUniformLocation return stored
 * values, the latter for the index uniformSource.next() gives.
 */
package unnamed;

import jaggl.OpenGL;

final class UniformLocations extends Texture2 {

	int[] uniformLocations = null;
	ShaderProgram2 uniformSource;

	@Override
	final boolean matches(int shaderIndex) {
		// The array exists only after the first matches call, so matches must run before bind or
		// getUniformLocation.
		if (uniformLocations == null) {
			uniformLocations = new int[uniformSource.size()];
		}

		GlslProgram shader = (GlslProgram) uniformSource.get(shaderIndex);
		uniformLocations[shaderIndex] = OpenGL.glGetUniformLocation(shader.programId, getName());
		// OpenGL reports -1 for a name that is not an active uniform; the -1 is still stored, and
		// matches returns false.
		if (uniformLocations[shaderIndex] != -1) {
			return true;
		}

		return false;
	}

	@Override
	final int bind(int shaderIndex) {
		return uniformLocations[shaderIndex];
	}

	UniformLocations(ShaderProgram2 programSource, CacheBase parent) {
		super(parent);
		uniformSource = programSource;

	}

	final int getUniformLocation() {
		return uniformLocations[uniformSource.next()];
	}
}
