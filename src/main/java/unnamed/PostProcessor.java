/*
 * Runs a fragment-shader filter over a layered texture. ensureProgram compiles and links the
 * shader at most once. applyFilter renders each depth slice of source into a temporary RGBA
 * attachment on the context's framebuffer, then copies that image into the matching slice of dest.
 * The matrices, viewport, program and framebuffer it changes are restored before it returns.
 */
package unnamed;

import jaggl.OpenGL;

final class PostProcessor {
	private ShaderProgram program;
	private Context context;

	private static final String[] strings;

	static {
		String[] tmp = new String[4];
		String tmpf3 = "";
		tmpf3 = new StringBuilder(tmpf3).reverse().toString();
		tmp[0] = xorChars(toChars(tmpf3));

		tmpf3 = "";
		tmpf3 = new StringBuilder(tmpf3).reverse().toString();
		tmp[1] = xorChars(toChars(tmpf3));

		tmpf3 = "";
		tmpf3 = new StringBuilder(tmpf3).reverse().toString();
		tmp[2] = xorChars(toChars(tmpf3));

		tmpf3 = "";
		tmpf3 = new StringBuilder(tmpf3).reverse().toString();
		tmp[3] = xorChars(toChars(tmpf3));

		strings = tmp;
	}

	final boolean applyFilter(RenderTarget2 dest, RenderTarget2 source, float scale) {
		if (!this.ensureProgram()) {
			return false;
		} else {
			FrameBuffer fb = this.context.frameBuffer;
			Attachment outAttachment = new Attachment(this.context, TextureFormat.rgba, BlendState.unsignedByte,
					dest.width, dest.height);
			boolean success = false;

			// The push, and the detach and pop at the end, run even when the framebuffer is
			// incomplete.
			this.context.pushFramebuffer(fb, true);
			fb.setColorAttachment(0, outAttachment);
			if (fb.isComplete()) {
				// This push saves the current matrix, which the end pops after switching to
				// GL_MODELVIEW, so the caller must be in modelview mode.
				OpenGL.glPushMatrix();
				OpenGL.glLoadIdentity();

				// 5889 = GL_PROJECTION
				OpenGL.glMatrixMode(5889);
				OpenGL.glPushMatrix();
				OpenGL.glLoadIdentity();
				// A unit orthographic projection lets the quad span 0..1 and fill the viewport.
				OpenGL.glOrtho(0.0D, 1.0D, 0.0D, 1.0D, -1.0D, 1.0D);

				// 2048 is GL_VIEWPORT_BIT, which saves the viewport changed next.
				OpenGL.glPushAttrib(2048);
				OpenGL.glViewport(0, 0, dest.width, dest.height);
				OpenGL.glUseProgram(this.program.programId);

				OpenGL.glUniform1i(OpenGL.glGetUniformLocation(this.program.programId, strings[2]), 0);
				OpenGL.glUniform1f(OpenGL.glGetUniformLocation(this.program.programId, strings[1]), 1.0F / scale);

				float texelWidth = 1.0F / source.width;
				float texelHeight = 1.0F / source.height;
				OpenGL.glUniform2f(OpenGL.glGetUniformLocation(this.program.programId, strings[0]), texelWidth, texelHeight);

				for (int depth = 0; depth < dest.depth; ++depth) {
					// The texture r coordinate for this slice: with depth 4 the slices sample at
					// 0, 0.25, 0.5 and 0.75.
					float slice = (float) depth / (float) dest.depth;
					this.context.bindTexture(source);

					// 7 = GL_QUADS
					OpenGL.glBegin(7);
					OpenGL.glTexCoord3f(0.0F, 0.0F, slice);
					OpenGL.glVertex2f(0.0F, 0.0F);
					OpenGL.glTexCoord3f(1.0F, 0.0F, slice);
					OpenGL.glVertex2f(1.0F, 0.0F);
					OpenGL.glTexCoord3f(1.0F, 1.0F, slice);
					OpenGL.glVertex2f(1.0F, 1.0F);
					OpenGL.glTexCoord3f(0.0F, 1.0F, slice);
					OpenGL.glVertex2f(0.0F, 1.0F);
					OpenGL.glEnd();

					// Copies the rendered image into this slice of dest before the next slice
					// overwrites the attachment.
					dest.copySubImage(0, 0, depth, dest.width, dest.height, 0, 0);
				}

				OpenGL.glUseProgram(0);
				OpenGL.glPopAttrib();

				OpenGL.glPopMatrix();
				// 5888 = GL_MODELVIEW
				OpenGL.glMatrixMode(5888);
				OpenGL.glPopMatrix();

				success = true;
			}

			// Reached on both paths, so an incomplete framebuffer still has its attachment cleared
			// and the previous framebuffer restored, with success left false.
			fb.setColorAttachment(0, (Callback) null);
			this.context.popFramebuffer(fb, (byte) -72);
			return success;
		}
	}

	PostProcessor(Context context) {
		this.context = context;
	}

	final boolean ensureProgram() {
		// Compilation is tried only while no program exists and both context flags are on. A
		// failed compile leaves program null, so the next call retries.
		if (this.context.shadersSupported && this.context.shaderFiltersEnabled && this.program == null) {
			// 35632 = GL_FRAGMENT_SHADER
			Shader fs = Shader.compile(this.context, 35632, strings[3]);
			if (fs != null) {
				this.program = ShaderProgram.linkProgram(this.context, new Shader[] { fs });
			}
		}

		if (this.program != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * XORs each char with a key picked by its index mod 5 and interns the result. toChars first
	 * applies one extra XOR to one-char input.
	 */
	private static String xorChars(char[] chars) {
		int len = chars.length;
		char[] out = chars;

		for (int i = 0; i < len; ++i) {
			switch (i % 5) {
				case 0:
					out[i] = (char) (out[i] ^ 26);
					break;
				case 1:
					out[i] = (char) (out[i] ^ 74);
					break;
				case 2:
					out[i] = (char) (out[i] ^ 80);
					break;
				case 3:
					out[i] = (char) (out[i] ^ 67);
					break;
				default:
					out[i] = (char) (out[i] ^ 20);
			}
		}

		return new String(out).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x14);
		}

		return chars;
	}
}
