package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jaclib.memory.heap.NativeHeapBuffer;
import jaggl.OpenGL;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The OpenGL toolkits (1: Context, 4: GlContext) on the binding's stand-in, under Xvfb. */
class GlTest {

	// Runs main below in its own JVM under xvfb-run and returns what it prints.
	private static String underXvfb(String... arguments) throws Exception {
		String java = System.getProperty("java.home") + "/bin/java";
		String[] command = {"xvfb-run", "-a", "-s", "-screen 0 1024x768x24", java, "--limit-modules", "java.se,jdk.unsupported",
				"-cp", System.getProperty("java.class.path"), "unnamed.GlTest"};
		String[] full = Arrays.copyOf(command, command.length + arguments.length);
		System.arraycopy(arguments, 0, full, command.length, arguments.length);
		Process process = new ProcessBuilder(full).redirectErrorStream(true).start();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the program did not end");
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.exitValue(), out);
		return out.trim();
	}

	@Test
	void eachToolkitDrawsAFrameAndTheStartRunsOnItUntilItsWindowCloses() throws Exception {
		assertEquals("Context [0, 0, 200, 150] [10, 20, 50, 60] disposed\n"
				+ "GlContext [0, 0, 200, 150] [10, 20, 50, 60] disposed\n"
				+ "start on Context\nstart on GlContext", underXvfb("frames").replace("\r", ""));
	}

	// The toolkits as their factories make them; GlContextFactory's own check wants a display.
	static Context context() {
		return (Context) MathUtil2.createToolkit(1, -25388, null, null, 0, new java.awt.Canvas());
	}

	static GlContext glContext() {
		OpenGL gl = new OpenGL();
		java.awt.Canvas canvas = new java.awt.Canvas();
		GlContext context = new GlContext(gl, canvas, gl.init(canvas, 8, 8, 8, 24, 0, 0), null, null, 0);
		context.initialize();
		return context;
	}

	static byte[] bytes(Object heapBuffer) throws Exception {
		Field bytes = NativeHeapBuffer.class.getDeclaredField("bytes");
		bytes.setAccessible(true);
		return (byte[]) bytes.get(heapBuffer);
	}

	@Test
	void buffersKeepWhatIsUploadedGrowAndAccountTheirBytes() throws Exception {
		Context context = context();
		GpuBuffer memory = new BufferBackedTexture(context, 3, new byte[] {1, 2, 3, 4}, 4);
		memory.upload(new byte[] {9, 8, 7, 6, 5, 4}, 6);
		assertArrayEquals(new byte[] {9, 8, 7, 6, 5, 4}, bytes(memory.buffer));
		memory.upload(new byte[] {1, 1}, 2);
		assertArrayEquals(new byte[] {1, 1, 7, 6, 5, 4}, bytes(memory.buffer));

		VertexBuffer vertices = new VertexBuffer(context, 12, new byte[16], 16, false);
		IndexBuffer indices = new IndexBuffer(context, 0, new byte[8], 8, false);
		assertEquals(24, context.bufferMemory);
		vertices.read(20, new byte[40], 40);
		indices.readInto(0, new byte[4], 4);
		assertEquals("48 20", context.bufferMemory + " " + vertices.remaining());
		context.releaseBuffer(vertices.handle, 40);
		assertEquals(8, context.bufferMemory);

		GlContext glContext = glContext();
		ElementBuffer elements = new ElementBuffer(glContext, BlendState.standardType, false);
		elements.resize(10);
		assertEquals("40 40", elements.size() + " " + glContext.bufferMemory);
		glContext.supportsBuffers = false;
		VertexBuffer3 kept = new VertexBuffer3(glContext, true);
		NativeHeapBuffer source = glContext.bufferPool.a(4, false);
		source.a(new byte[] {5, 6, 7, 8}, 0, 0, 4);
		kept.lockRegion(4, 0, source);
		NativeHeapBuffer copy = glContext.bufferPool.a(4, false);
		copy.a(kept::getHeapAddress);
		assertArrayEquals(new byte[] {5, 6, 7, 8}, bytes(copy));
	}

	@Test
	void programsCompileAndLinkAndAFailedCompileGivesNull() {
		Context context = context();
		ArbProgram program = ArbProgram.createProgram(context, 34336, "!!ARBvp1.0 MOV result.position, vertex.position; END");
		assertTrue(program.programId > 0);
		assertNull(ArbProgram.createProgram(context, 34336, "!!ARBvp1.0 MOV result.position, vertex.position[0; END("));
		// A hidden source is compiled as it is.
		assertNotNull(ArbProgram.createProgram(context, 34336, ""));

		Shader vertex = Shader.compile(context, 35633, "void main() { gl_Position = ftransform(); }");
		Shader fragment = Shader.compile(context, 35632, "void main() { gl_FragColor = vec4(1.0); }");
		assertTrue(ShaderProgram.linkProgram(context, new Shader[] {vertex, fragment}).programId > 0);
		Shader broken = Shader.compile(context, 35632, "void main() { gl_FragColor = vec4(1.0; }");
		assertNull(broken);
		assertNull(ShaderProgram.linkProgram(context, new Shader[] {vertex, broken}));
	}

	// In the child JVM under Xvfb.
	public static void main(String[] args) throws Exception {
		Frame frame = new Frame();
		java.awt.Canvas canvas = new java.awt.Canvas();
		canvas.setSize(200, 150);
		frame.add(canvas);
		frame.pack();
		frame.setVisible(true);
		for (int type : new int[] {1, 4}) {
			Canvas toolkit = (Canvas) MathUtil2.createToolkit(type, -25388, null, null, 0, canvas);
			int[] whole = new int[4], clipped = new int[4];
			toolkit.getClipBounds(whole);
			toolkit.fillRect(200, 0xff000000, 150, 0, false, 0);
			toolkit.setClip(10, 20, 50, 60);
			toolkit.getClipBounds(clipped);
			toolkit.drawTriangle(10, 20, 0, 50, 20, 0, 10, 60, 0, 0xffff0000, 0xff00ff00, 0xff0000ff, 0);
			toolkit.drawSegment(10, 20, 60, 50, 0, 0xffffffff);
			toolkit.present(0, 0);
			toolkit.dispose(-122);
			System.out.println(toolkit.getClass().getSimpleName() + " " + Arrays.toString(whole) + " " + Arrays.toString(clipped) + " disposed");
		}
		frame.dispose();
		for (int type : new int[] {1, 4}) {
			Start.toolkitType = type;
			RenderContext.current = null;
			Start.main(new String[0]);
			for (int i = 0; i < 100 && RenderContext.current == null; i++)
				Thread.sleep(50);
			Window window = Window.getWindows()[Window.getWindows().length - 1];
			System.out.println("start on " + RenderContext.current.getClass().getSimpleName());
			window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		}
		System.exit(0);
	}
}
