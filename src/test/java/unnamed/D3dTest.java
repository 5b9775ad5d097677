package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The Direct3D toolkit (3: D3dDevice) on the jagdx stand-in. */
class D3dTest {

	// Runs main below in its own JVM under xvfb-run and returns what it prints.
	private static String underXvfb() throws Exception {
		String java = System.getProperty("java.home") + "/bin/java";
		String[] command = {"xvfb-run", "-a", "-s", "-screen 0 1024x768x24", java, "--limit-modules", "java.se,jdk.unsupported",
				"-cp", System.getProperty("java.class.path"), "unnamed.D3dTest"};
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the program did not end");
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.exitValue(), out);
		return out.trim().replace("\r", "");
	}

	@Test
	void theFactoryMakesTheToolkitWhichDrawsFramesAndTheStartRunsOnIt() throws Exception {
		assertEquals("D3dDevice [0, 0, 200, 150] [10, 20, 50, 60] disposed\nbench timed\nstart on D3dDevice", underXvfb());
	}

	// In the child JVM under Xvfb.
	public static void main(String[] args) throws Exception {
		Frame frame = new Frame();
		java.awt.Canvas canvas = new java.awt.Canvas();
		canvas.setSize(200, 150);
		frame.add(canvas);
		frame.pack();
		frame.setVisible(true);
		Canvas toolkit = (Canvas) MathUtil2.createToolkit(3, -25388, null, null, 0, canvas);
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
		frame.dispose();
		System.out.println(BenchRenderer.runTest(3) >= 0 ? "bench timed" : "bench failed");
		Start.toolkitType = 3;
		RenderContext.current = null;
		Start.main(new String[0]);
		for (int i = 0; i < 100 && RenderContext.current == null; i++)
			Thread.sleep(50);
		Thread.sleep(300);
		Window window = Window.getWindows()[Window.getWindows().length - 1];
		System.out.println("start on " + RenderContext.current.getClass().getSimpleName());
		window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		System.exit(0);
	}
}
