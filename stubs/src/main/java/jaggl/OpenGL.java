/*
 * Stand-in for the OpenGL binding: a plain renderer stand-in. Every call
 * succeeds and nothing is drawn. What the code reads back stays consistent:
 * generated ids count up from 1, status queries answer complete / OK, and
 * integer state that was set reads back as set, and a 2D texture keeps the pixels of its level 0
 * as ARGB ints (alpha-only bytes as alpha, RGB bytes as opaque), which glGetTexImagei reads back.
 * A program or shader source compiles when its brackets balance; otherwise the compile is
 * reported failed. Uniforms and assembly programs' local parameters read back as set. The
 * texture environment and the blending that the last draw was made with read back (drawnState).
 */
package jaggl;

import java.awt.Canvas;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps just enough GL state in static maps to answer the read-backs: every generated id comes
 * from one shared counter, per-unit state is keyed by the unit shifted into the high 32 bits of a
 * long with the target or name in the low bits, and each texture's level 0 is stored as a
 * one-element width array followed by its ARGB pixels.
 */
public class OpenGL {

    // Shared counter for every generated id (buffers, framebuffers,
    // renderbuffers, display lists, programs, shaders) and surface handles.
    private static int nextId = 1;

    // Integer state set through glPixelStorei, read back by glGetIntegerv.
    private static final Map<Integer, Integer> intState = new HashMap<Integer, Integer>();

    // Uniform locations handed out per program and name.
    private static final Map<String, Integer> uniformLocations = new HashMap<String, Integer>();

    // Sources handed to glShaderSource, and the compile status of each shader.
    private static final Map<Integer, String> shaderSources = new HashMap<Integer, String>();
    private static final Map<Integer, Integer> compileStatus = new HashMap<Integer, Integer>();

    // The position of the first bracket that does not balance, or -1.
    private static int unbalancedAt(String source) {
        int depth = 0;
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            depth += c == '{' || c == '(' ? 1 : c == '}' || c == ')' ? -1 : 0;
            if (depth < 0) {
                return i;
            }
        }
        // A real compiler checks the whole language; here only bracket balance counts, and an
        // unclosed bracket is reported at the end of the source, so "f(" gives 2.
        return depth == 0 ? -1 : source.length();
    }

    private static synchronized int newId() {
        return nextId++;
    }

    private static synchronized int newIds(int count) {
        int first = nextId;
        nextId += Math.max(count, 1);
        return first;
    }

    private static void fillIds(int count, int[] ids, int offset) {
        for (int i = 0; i < count; i++) {
            ids[offset + i] = newId();
        }
    }

    // ---- context and surfaces ----

    public OpenGL() {
    }

    public long init(Canvas canvas, int redBits, int greenBits, int blueBits, int depthBits, int stencilBits, int samples) {
        return newId();
    }

    public long prepareSurface(Canvas canvas) {
        return newId();
    }

    public boolean setSurface(long surface) {
        return true;
    }

    public void releaseSurface(Canvas canvas, long surface) {
    }

    public void surfaceResized(long surface) {
    }

    public void swapBuffers(long surface) {
    }

    // ---- state ----

    // The texture environment of each unit (glTexEnvi) and the capabilities enabled and the blend
    // factors (under unit -1), as set and as they stood at the last draw (glEnd outside a display
    // list, glCallList, glDrawArrays, glDrawElements), which drawnState, the stand-in's own, reads.
    private static final Map<Long, Integer> drawState = new HashMap<Long, Integer>(), lastDrawn = new HashMap<Long, Integer>();
    private static boolean compiling;

    private static synchronized void drawn() {
        lastDrawn.clear();
        lastDrawn.putAll(drawState);
    }

    public static synchronized int drawnState(int unit, int name) {
        return lastDrawn.getOrDefault((long) unit << 32 | name, 0);
    }

    public static synchronized void glEnable(int cap) {
        drawState.put(-1L << 32 | cap, 1);
    }

    public static synchronized void glDisable(int cap) {
        drawState.put(-1L << 32 | cap, 0);
    }

    public static void glPushAttrib(int mask) {
    }

    public static void glPopAttrib() {
    }

    public static void glViewport(int x, int y, int width, int height) {
    }

    public static void glDrawBuffer(int mode) {
    }

    public static void glFlush() {
    }

    public static void glScissor(int x, int y, int width, int height) {
    }

    public static void glClearColor(float red, float green, float blue, float alpha) {
    }

    public static void glClear(int mask) {
    }

    public static synchronized void glBlendFunc(int sfactor, int dfactor) {
        drawState.put(-1L << 32 | 3041, sfactor);
        drawState.put(-1L << 32 | 3040, dfactor);
    }

    public static void glPixelStorei(int pname, int param) {
        synchronized (intState) {
            intState.put(pname, param);
        }
    }

    public static void glPixelTransferf(int pname, float param) {
    }

    public static void glGetIntegerv(int pname, int[] params, int offset) {
        Integer set;
        synchronized (intState) {
            set = intState.get(pname);
        }
        if (set != null) {
            params[offset] = set;
            return;
        }
        switch (pname) {
        case 3379: // GL_MAX_TEXTURE_SIZE
            params[offset] = 2048;
            break;
        case 34379: // GL_PROGRAM_ERROR_POSITION_ARB: no error
            params[offset] = -1;
            break;
        case 34068: // GL_TEXTURE_BINDING_CUBE_MAP: the cube map bound on the active unit
            synchronized (OpenGL.class) {
                params[offset] = boundTextures.getOrDefault((long) activeUnit << 32 | 34067, 0);
            }
            break;
        default:
            params[offset] = 0;
            break;
        }
    }

    public static void glAlphaFunc(int func, float reference) {
    }

    public static void glFogfv(int name, float[] values, int offset) {
    }

    public static void glLightfv(int light, int name, float[] values, int offset) {
    }

    public static void glLightModelfv(int name, float[] values, int offset) {
    }

    // ---- matrices ----

    public static void glMatrixMode(int mode) {
    }

    public static void glLoadIdentity() {
    }

    public static void glLoadMatrixf(float[] m, int offset) {
    }

    public static void glPushMatrix() {
    }

    public static void glPopMatrix() {
    }

    public static void glOrtho(double left, double right, double bottom, double top, double zNear, double zFar) {
    }

    public static void glRotatef(float angle, float x, float y, float z) {
    }

    public static void glScalef(float x, float y, float z) {
    }

    public static void glTranslatef(float x, float y, float z) {
    }

    // ---- immediate mode ----

    public static void glBegin(int mode) {
    }

    public static synchronized void glEnd() {
        if (!compiling) {
            drawn();
        }
    }

    public static void glColor3f(float red, float green, float blue) {
    }

    public static void glColor4ub(byte red, byte green, byte blue, byte alpha) {
    }

    public static void glTexCoord2f(float s, float t) {
    }

    public static void glTexCoord3f(float s, float t, float r) {
    }

    public static void glMultiTexCoord2f(int target, float s, float t) {
    }

    public static void glVertex2f(float x, float y) {
    }

    public static void glVertex2i(int x, int y) {
    }

    // ---- vertex arrays ----

    public static void glEnableClientState(int array) {
    }

    public static void glDisableClientState(int array) {
    }

    public static void glClientActiveTexture(int texture) {
    }

    public static void glVertexPointer(int size, int type, int stride, long pointer) {
    }

    public static void glNormalPointer(int type, int stride, long pointer) {
    }

    public static void glColorPointer(int size, int type, int stride, long pointer) {
    }

    public static void glTexCoordPointer(int size, int type, int stride, long pointer) {
    }

    public static void glDrawArrays(int mode, int first, int count) {
        drawn();
    }

    public static void glDrawElements(int mode, int count, int type, long indices) {
        drawn();
    }

    // ---- display lists ----

    public static int glGenLists(int range) {
        // A range of 0 still takes one id and returns it, unlike GL, which generates no lists and
        // returns 0.
        return newIds(range);
    }

    public static synchronized void glNewList(int list, int mode) {
        compiling = true;
    }

    public static synchronized void glEndList() {
        compiling = false;
    }

    public static void glCallList(int list) {
        drawn();
    }

    // ---- textures ----

    // The active unit, the texture bound to each unit and target, and the level-0 image of each
    // texture: its width, then its pixels.
    private static int activeUnit;
    private static final Map<Long, Integer> boundTextures = new HashMap<Long, Integer>();
    private static final Map<Integer, int[][]> images = new HashMap<Integer, int[][]>();

    private static int[][] image(int target) {
        Integer id = boundTextures.get((long) activeUnit << 32 | target);
        return id == null ? null : images.get(id);
    }

    // The bytes of one pixel in a format: alpha or luminance, luminance and alpha, RGB, else four.
    private static int bytesPerPixel(int format) {
        return format == 6406 || format == 6409 ? 1 : format == 6410 ? 2 : format == 6407 ? 3 : 4;
    }

    private static int argb(byte[] pixels, int at, int format) {
        int b0 = pixels[at] & 0xff;
        switch (format) {
        case 6406:
            return b0 << 24;
        case 6410:
            return (pixels[at + 1] & 0xff) << 24 | b0 * 0x10101;
        case 6409:
            return 0xff000000 | b0 * 0x10101;
        case 6407:
            return 0xff000000 | b0 << 16 | (pixels[at + 1] & 0xff) << 8 | pixels[at + 2] & 0xff;
        case 32993: // BGRA
            return (pixels[at + 3] & 0xff) << 24 | (pixels[at + 2] & 0xff) << 16 | (pixels[at + 1] & 0xff) << 8 | b0;
        default: // RGBA
            return (pixels[at + 3] & 0xff) << 24 | b0 << 16 | (pixels[at + 1] & 0xff) << 8 | pixels[at + 2] & 0xff;
        }
    }

    // Writes a region of the bound texture's level 0 from ints or bytes; rows are read with the
    // row length set through glPixelStorei (3314), bottom row first as GL stores them; no data (or
    // none at all) leaves the texels undefined.
    private static synchronized void write(int target, int x, int y, int width, int height, int format, int[] ints, byte[] bytes, int offset) {
        int[][] image = image(target);
        if (image == null || ints == null && (bytes == null || bytes.length == 0)) {
            return;
        }
        Integer rowLength;
        synchronized (intState) {
            rowLength = intState.get(3314);
        }
        int stride = rowLength == null || rowLength == 0 ? width : rowLength;
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                int at = (row * stride + column);
                image[1][(y + row) * image[0][0] + x + column] = ints != null ? ints[offset + at] : argb(bytes, offset + at * bytesPerPixel(format), format);
            }
        }
    }

    private static synchronized void define(int target, int level, int width, int height) {
        Integer id = boundTextures.get((long) activeUnit << 32 | target);
        if (level == 0 && id != null) {
            images.put(id, new int[][] {{width}, new int[width * height]});
        }
    }

    public static synchronized void glActiveTexture(int texture) {
        activeUnit = texture - 33984;
    }

    public static synchronized void glBindTexture(int target, int texture) {
        boundTextures.put((long) activeUnit << 32 | target, texture);
    }

    public static void glGenTextures(int n, int[] textures, int offset) {
        fillIds(n, textures, offset);
    }

    public static synchronized void glDeleteTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) {
            // Only the stored image is dropped; a unit that still binds the deleted id keeps it,
            // so the cube map binding query still reports it, whereas GL reverts such bindings to
            // 0.
            images.remove(textures[offset + i]);
        }
    }

    public static void glGenerateMipmapEXT(int target) {
    }

    public static synchronized void glTexEnvi(int target, int pname, int param) {
        drawState.put((long) activeUnit << 32 | pname, param);
    }

    public static void glTexEnvfv(int target, int pname, float[] params, int offset) {
    }

    // Nothing is drawn, so the pixels read back as they are (left untouched).
    public static void glReadPixelsi(int x, int y, int width, int height, int format, int type, int[] pixels, int offset) {
    }

    public static void glTexParameteri(int target, int pname, int param) {
    }

    public static void glTexGeni(int coord, int pname, int param) {
    }

    public static void glTexGenfv(int coord, int pname, float[] params, int offset) {
    }

    public static void glTexImage1Dub(int target, int level, int internalFormat, int width, int border, int format, int type, byte[] pixels, int offset) {
    }

    public static void glTexImage2Dub(int target, int level, int internalFormat, int width, int height, int border, int format, int type, byte[] pixels, int offset) {
        define(target, level, width, height);
        if (level == 0) {
            write(target, 0, 0, width, height, format, null, pixels, offset);
        }
    }

    // The offset counts bytes here, as its callers pass it (glTexSubImage2Di's counts ints).
    public static void glTexImage2Di(int target, int level, int internalFormat, int width, int height, int border, int format, int type, int[] pixels, int offset) {
        define(target, level, width, height);
        if (level == 0) {
            write(target, 0, 0, width, height, format, pixels, null, offset / 4);
        }
    }

    // Floats from 0 to 1 are kept as bytes; the offset counts bytes, as glTexImage2Di's does.
    public static void glTexImage2Df(int target, int level, int internalFormat, int width, int height, int border, int format, int type, float[] pixels, int offset) {
        define(target, level, width, height);
        if (level == 0) {
            glTexSubImage2Df(target, level, 0, 0, width, height, format, type, pixels, offset / 4);
        }
    }

    public static void glTexImage3Dub(int target, int level, int internalFormat, int width, int height, int depth, int border, int format, int type, byte[] pixels, int offset) {
    }

    public static void glCompressedTexImage2Dub(int target, int level, int internalFormat, int width, int height, int border, int imageSize, byte[] data, int offset) {
    }

    public static void glTexSubImage2Dub(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, byte[] pixels, int offset) {
        if (level == 0) {
            write(target, xoffset, yoffset, width, height, format, null, pixels, offset);
        }
    }

    public static void glTexSubImage2Di(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, int[] pixels, int offset) {
        if (level == 0) {
            write(target, xoffset, yoffset, width, height, format, pixels, null, offset);
        }
    }

    public static void glTexSubImage2Df(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, float[] pixels, int offset) {
        if (level == 0 && pixels != null) {
            byte[] bytes = new byte[pixels.length - offset];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Math.round(Math.max(0f, Math.min(1f, pixels[offset + i])) * 255);
            }
            write(target, xoffset, yoffset, width, height, format, null, bytes, 0);
        }
    }

    // Nothing is drawn, so the copy is of blank pixels.
    public static void glCopyTexImage2D(int target, int level, int internalFormat, int x, int y, int width, int height, int border) {
        define(target, level, width, height);
    }

    public static void glCopyTexSubImage2D(int target, int level, int xoffset, int yoffset, int x, int y, int width, int height) {
    }

    public static void glCopyTexSubImage3D(int target, int level, int xoffset, int yoffset, int zoffset, int x, int y, int width, int height) {
    }

    public static synchronized void glGetTexImagei(int target, int level, int format, int type, int[] pixels, int offset) {
        int[][] image = image(target);
        if (level == 0 && image != null) {
            // The format and type arguments are ignored, so the stored ARGB ints are copied as
            // they are, while GL would convert them to the requested layout.
            System.arraycopy(image[1], 0, pixels, offset, image[1].length);
        }
    }

    // ---- buffer objects ----

    public static void glGenBuffersARB(int n, int[] buffers, int offset) {
        fillIds(n, buffers, offset);
    }

    public static void glBindBufferARB(int target, int buffer) {
    }

    public static void glDeleteBuffersARB(int n, int[] buffers, int offset) {
    }

    public static void glBufferDataARBub(int target, int size, byte[] data, int offset, int usage) {
    }

    public static void glBufferDataARBa(int target, int size, long data, int usage) {
    }

    public static void glBufferSubDataARBub(int target, int dstOffset, int size, byte[] data, int offset) {
    }

    public static void glBufferSubDataARBa(int target, int dstOffset, int size, long data) {
    }

    // No mapped memory in the stand-in: the address 0 means "not mapped".
    public static long glMapBufferARB(int target, int access) {
        return 0L;
    }

    public static boolean glUnmapBufferARB(int target) {
        return true;
    }

    // ---- framebuffers and renderbuffers ----

    public static void glGenFramebuffersEXT(int n, int[] framebuffers, int offset) {
        fillIds(n, framebuffers, offset);
    }

    public static void glBindFramebufferEXT(int target, int framebuffer) {
    }

    public static void glDeleteFramebuffersEXT(int n, int[] framebuffers, int offset) {
    }

    public static int glCheckFramebufferStatusEXT(int target) {
        // Whatever is attached, or with nothing attached at all.
        return 36053; // GL_FRAMEBUFFER_COMPLETE_EXT
    }

    public static void glFramebufferTexture2DEXT(int target, int attachment, int textarget, int texture, int level) {
    }

    public static void glFramebufferRenderbufferEXT(int target, int attachment, int renderbufferTarget, int renderbuffer) {
    }

    public static void glBlitFramebufferEXT(int srcX0, int srcY0, int srcX1, int srcY1, int dstX0, int dstY0, int dstX1, int dstY1, int mask, int filter) {
    }

    public static void glGenRenderbuffersEXT(int n, int[] renderbuffers, int offset) {
        fillIds(n, renderbuffers, offset);
    }

    public static void glBindRenderbufferEXT(int target, int renderbuffer) {
    }

    public static void glDeleteRenderbuffersEXT(int n, int[] renderbuffers, int offset) {
    }

    public static void glRenderbufferStorageEXT(int target, int internalFormat, int width, int height) {
    }

    public static void glRenderbufferStorageMultisampleEXT(int target, int samples, int internalFormat, int width, int height) {
    }

    // ---- assembly programs ----

    public static int glGenProgramARB() {
        return newId();
    }

    // The assembly program bound to each target, and the local parameters set on each program.
    private static final Map<Integer, Integer> boundPrograms = new HashMap<Integer, Integer>();
    private static final Map<Long, float[]> localParameters = new HashMap<Long, float[]>();

    public static synchronized void glBindProgramARB(int target, int program) {
        boundPrograms.put(target, program);
    }

    public static synchronized void glGetProgramLocalParameterfvARB(int target, int index, float[] params, int offset) {
        float[] value = localParameters.get((long) boundPrograms.getOrDefault(target, 0) << 32 | index);
        System.arraycopy(value == null ? new float[4] : value, 0, params, offset, 4);
    }

    public static void glDeleteProgramsARB(int n, int[] programs, int offset) {
    }

    // GL_PROGRAM_ERROR_POSITION_ARB reads back where the source fails, or -1.
    public static void glProgramStringARB(int target, int format, String source) {
        glPixelStorei(34379, unbalancedAt(source));
    }

    public static synchronized void glProgramLocalParameter4fARB(int target, int index, float x, float y, float z, float w) {
        localParameters.put((long) boundPrograms.getOrDefault(target, 0) << 32 | index, new float[] {x, y, z, w});
    }

    public static void glProgramLocalParameter4fvARB(int target, int index, float[] params, int offset) {
        glProgramLocalParameter4fARB(target, index, params[offset], params[offset + 1], params[offset + 2], params[offset + 3]);
    }

    // ---- shaders and programs ----

    public static int glCreateShader(int type) {
        return newId();
    }

    public static void glShaderSource(int shader, String source) {
        synchronized (shaderSources) {
            shaderSources.put(shader, source);
        }
    }

    public static void glCompileShader(int shader) {
        synchronized (shaderSources) {
            String source = shaderSources.get(shader);
            // A shader with no source set is reported failed.
            compileStatus.put(shader, source != null && unbalancedAt(source) < 0 ? 1 : 0);
        }
    }

    public static void glDeleteShader(int shader) {
    }

    public static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        switch (pname) {
        case 35713: // GL_COMPILE_STATUS
            synchronized (shaderSources) {
                params[offset] = compileStatus.getOrDefault(shader, 0);
            }
            break;
        default: // GL_INFO_LOG_LENGTH and the rest
            params[offset] = 0;
            break;
        }
    }

    public static int glCreateProgram() {
        return newId();
    }

    public static void glAttachShader(int program, int shader) {
    }

    public static void glDetachShader(int program, int shader) {
    }

    public static void glLinkProgram(int program) {
    }

    public static void glUseProgram(int program) {
    }

    public static void glDeleteProgram(int program) {
    }

    public static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        switch (pname) {
        case 35714: // GL_LINK_STATUS
            // Linking always succeeds here, even when an attached shader failed to compile,
            // whereas GL would report the link failed.
            params[offset] = 1;
            break;
        default: // GL_INFO_LOG_LENGTH and the rest
            params[offset] = 0;
            break;
        }
    }

    // The log is empty: length 0, buffer left as it is.
    public static void glGetProgramInfoLog(int program, int maxLength, int[] length, int lengthOffset, byte[] infoLog, int infoLogOffset) {
        length[lengthOffset] = 0;
    }

    public static int glGetUniformLocation(int program, String name) {
        String key = program + ":" + name;
        synchronized (uniformLocations) {
            Integer location = uniformLocations.get(key);
            if (location == null) {
                // Locations come from one count across all programs, so program 1's "a" gets 0 and
                // program 2's "b" gets 1, and any name gets a location; GL numbers locations per
                // program and gives -1 for a name the program does not use.
                location = uniformLocations.size();
                uniformLocations.put(key, location);
            }
            return location;
        }
    }

    // The value last set at each uniform location (locations are unique across programs).
    private static final Map<Integer, float[]> uniformValues = new HashMap<Integer, float[]>();

    private static void uniform(int location, float... values) {
        synchronized (uniformValues) {
            uniformValues.put(location, values);
        }
    }

    public static void glGetUniformfv(int program, int location, float[] params, int offset) {
        synchronized (uniformValues) {
            float[] value = uniformValues.getOrDefault(location, new float[0]);
            // A location never set copies nothing and leaves params as it is, whereas GL would
            // give the uniform's value, zero by default.
            System.arraycopy(value, 0, params, offset, value.length);
        }
    }

    public static void glUniform1i(int location, int v0) {
        uniform(location, v0);
    }

    public static void glUniform1f(int location, float v0) {
        uniform(location, v0);
    }

    public static void glUniform2f(int location, float v0, float v1) {
        uniform(location, v0, v1);
    }

    public static void glUniform3f(int location, float v0, float v1, float v2) {
        uniform(location, v0, v1, v2);
    }

    public static void glUniform4f(int location, float v0, float v1, float v2, float v3) {
        uniform(location, v0, v1, v2, v3);
    }

    /**
     * The array forms store nothing, so unlike GL their values do not read back through
     * glGetUniformfv.
     */
    public static void glUniform2fv(int location, int count, float[] value, int offset) {
    }

    public static void glUniform3fv(int location, int count, float[] value, int offset) {
    }

    public static void glUniform4fv(int location, int count, float[] value, int offset) {
    }
}
