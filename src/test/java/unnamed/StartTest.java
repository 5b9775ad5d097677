package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The README's start command under Xvfb: the window shows the frames the software toolkit draws, and closing it ends the program. */
class StartTest {

	// Runs the start in its own JVM under xvfb-run; main below reports what the screen shows.
	private static String runStart(String... properties) throws Exception {
		String java = System.getProperty("java.home") + "/bin/java";
		// -a picks a free display, and the screen is 1024x768 at 24 bits. --limit-modules leaves
		// the child only java.se and jdk.unsupported, so the program must start without other
		// modules.
		String[] command = {"xvfb-run", "-a", "-s", "-screen 0 1024x768x24", java, "--limit-modules", "java.se,jdk.unsupported",
				"-cp", System.getProperty("java.class.path")};
		// The -D properties go before the class name, since after it the JVM would hand them to
		// main as arguments.
		String[] full = new String[command.length + properties.length + 1];
		System.arraycopy(command, 0, full, 0, command.length);
		System.arraycopy(properties, 0, full, command.length, properties.length);
		full[full.length - 1] = "unnamed.StartTest";
		// Standard error is merged so that any failure's output lands in the assertion message.
		Process process = new ProcessBuilder(full).redirectErrorStream(true).start();
		// false here means the child was still running after 60 seconds.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the program did not end when its window closed");
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.exitValue(), out);
		return out.trim();
	}

	@Test
	void windowShowsTheToolkitsFramesAndClosingEndsTheProgram() throws Exception {
		// Both pixels are black, and the window is not full screen by default.
		assertEquals("000000 000000 windowed", runStart());
	}

	@Test
	void fullScreenWindowWhereTheSettingsAskForIt() throws Exception {
		assertEquals("000000 000000 full screen", runStart("-Dfullscreen=true"));
	}

	private static Canvas find(Component component) {
		if (component instanceof Canvas)
			return (Canvas) component;
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents()) {
				Canvas canvas = find(child);
				if (canvas != null)
					return canvas;
			}
		return null;
	}

	// In the child JVM: starts the program, reads two screen pixels of its canvas (with nothing loaded
	// the scene is empty and the frame black), then closes the window that holds the canvas and returns.
	public static void main(String[] args) throws Exception {
		Start.main(new String[0]);
		Canvas canvas = null;
		for (Window window : Window.getWindows())
			if (canvas == null)
				canvas = find(window);
		Robot robot = new Robot();
		Point at = canvas.getLocationOnScreen();
		int inside = -1, outside = -1;
		// Polls every 100 ms, up to about 10 seconds, until both pixels are black. The -1 starting
		// values force at least one read.
		for (int i = 0; i < 100 && (inside != 0 || outside != 0); i++) {
			Thread.sleep(100);
			// The two points are a quarter and nine tenths across, halfway down. The mask drops
			// alpha, so each prints as six hex digits.
			inside = robot.getPixelColor(at.x + canvas.getWidth() / 4, at.y + canvas.getHeight() / 2).getRGB() & 0xffffff;
			outside = robot.getPixelColor(at.x + canvas.getWidth() * 9 / 10, at.y + canvas.getHeight() / 2).getRGB() & 0xffffff;
		}
		Window window = SwingUtilities.getWindowAncestor(canvas);
		boolean full = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getFullScreenWindow() == window;
		System.out.printf("%06x %06x %s%n", inside, outside, full ? "full screen" : "windowed");
		// Closes the window as a user would. The child must then end by itself for waitFor to
		// succeed.
		window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
	}
}
