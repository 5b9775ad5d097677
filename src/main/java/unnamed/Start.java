package unnamed;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * The program's start: the lifecycle that an applet host drives, with the first commit's parts. main
 * does the host's part: a Frame holding the Applet, supplyApplet, init and start, then stop and
 * destroy when the window closes.
 */
final class Start implements AppletHandler, Runnable {
	// The settings: the toolkit that draws (0: the software toolkit) and whether the window fills the
	// screen.
	static int toolkitType = Integer.getInteger("toolkit", 0);
	/**
	 * True only when the system property "fullscreen" is "true", ignoring case; toolkit falls back
	 * to 0 when it is missing or not a number.
	 */
	static boolean fullScreen = Boolean.getBoolean("fullscreen");
	static String[] arguments = new String[0];

	Applet applet;
	Frame window;
	FullScreenHost host;
	Canvas canvas;
	Camera2 toolkit;
	Thread loop;
	SampleMixer mixer = new SampleMixer();
	Thread sound;
	/**
	 * Volatile, so the frame loop and the sound thread see stop's false.
	 */
	volatile boolean running;
	int benchTime;

	@Override
	public void supplyApplet(Applet applet) {
		this.applet = applet;
	}

	@Override
	public void init() {
		FileLoader.loadFile(-1);
		ComponentHolder.component = applet;
		canvas = new Canvas();
		if (fullScreen) {
			host = new FullScreenHost();
			DisplayMode mode = host.device.getDisplayMode();
			// The full-screen window takes the size of the display's current mode.
			window = WindowFactory.createWindow(0, (byte) 0, mode.getWidth(), mode.getHeight(), 0, host);
		}
		// The canvas goes into the full-screen window when there is one, and into the applet
		// otherwise.
		java.awt.Container parent = window != null ? window : applet;
		parent.setLayout(new BorderLayout());
		parent.add(canvas);
		// Lays the canvas out so that its size is known to the frame loop.
		parent.validate();
		if (window != null) {
			// Closing the full-screen window closes the host's window.
			window.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent event) {
					// The applet's parent has to be a Window; main puts the applet in a Frame.
					Window hostWindow = (Window) applet.getParent();
					hostWindow.dispatchEvent(new WindowEvent(hostWindow, WindowEvent.WINDOW_CLOSING));
				}
			});
		}
		try {
			new MouseCursorController().setcustomcursor(canvas, null, 0, 0, null);
		} catch (Exception e) {
			// no mouse here (a headless display): the cursor stays as it is
		}
		try {
			JsBridge.callWindow(24310, applet, "loaded");
		} catch (Throwable t) {
			// outside a browser there is no page, and the program carries on
		}
		// Arguments are parsed only when some were given.
		if (arguments.length > 0)
			Launcher.parseArguments(1, arguments);
	}

	@Override
	public void start() {
		running = true;
		loop = new Thread(this);
		loop.start();
		sound = new Thread(this::play);
		// A daemon thread, so sound alone does not keep the program running.
		sound.setDaemon(true);
		sound.start();
	}

	// Plays the mix on the system's sound line, 22050 Hz 16-bit mono; without a sound device the
	// program runs on silently.
	void play() {
		try {
			AudioFormat format = new AudioFormat(22050, 16, 1, true, false);
			SourceDataLine line = AudioSystem.getSourceDataLine(format);
			// 4096 bytes is 2048 16-bit mono samples, about 93 ms at 22050 Hz.
			line.open(format, 4096);
			line.start();
			// 512 samples per pass, about 23 ms of sound.
			int[] mix = new int[512];
			byte[] samples = new byte[2 * mix.length];
			while (running) {
				// Each pass starts from zeros.
				Arrays.fill(mix, 0);
				mixer.fill(mix, 0, mix.length);
				for (int i = 0; i < mix.length; i++) {
					// The mix is clamped to 16 bits: 40000 becomes 32767.
					int sample = Math.max(-32768, Math.min(32767, mix[i]));
					// Low byte first, to match the little-endian format above.
					samples[2 * i] = (byte) sample;
					samples[2 * i + 1] = (byte) (sample >> 8);
				}
				// write blocks until the line has room, which paces this loop.
				line.write(samples, 0, samples.length);
			}
			line.close();
		} catch (LineUnavailableException | IllegalArgumentException e) {
			// no sound device here
		}
	}

	// Times the toolkit that the settings pick, then draws every frame through it until stop.
	@Override
	public void run() {
		// The timing runs before the toolkit is made.
		benchTime = BenchRenderer.runTest(toolkitType);
		toolkit = MathUtil2.createToolkit(toolkitType, -25388, null, null, 0, canvas);
		// Set before the first frame, since drawing reads the current toolkit.
		RenderContext.current = toolkit;
		try {
			while (running) {
				int width = canvas.getWidth();
				int height = canvas.getHeight();
				// Each frame starts from opaque black (0xff000000); with alpha 255 the blend
				// replaces every pixel.
				toolkit.fillRect(width, -16777216, height, 0, true, 0);
				drawScene((unnamed.Canvas) toolkit, System.currentTimeMillis());
				toolkit.present(0, 0);
				// A 20 ms pause caps the loop at about 50 frames a second.
				Thread.sleep(20);
			}
		} catch (ScriptException | InterruptedException e) {
			// the frame cannot be shown: the loop ends
		} finally {
			// In finally, so the toolkit is disposed however the loop ends.
			toolkit.dispose(-122);
		}
	}

	// The scene that the program holds: the particle pools at work, each moved and drawn; a pool that
	// has not been refreshed for its time is dropped.
	static void drawScene(unnamed.Canvas toolkit, long time) {
		for (java.util.Iterator<EntityPool> pools = Scheduler.active.iterator(); pools.hasNext();) {
			EntityPool pool = pools.next();
			// A pool is removed through the iterator, so the loop over the set goes on without a
			// ConcurrentModificationException.
			if (pool.update(toolkit, time))
				pool.renderAll(null, toolkit);
			else
				pools.remove();
		}
	}

	@Override
	public void stop() {
		running = false;
		try {
			// stop waits for the frame loop, so the toolkit is disposed before destroy. The sound
			// thread is not waited for.
			loop.join();
		} catch (InterruptedException e) {
			// Keeps the interrupt visible to the caller.
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void destroy() {
		if (host != null)
			host.exit();
		if (window != null)
			window.dispose();
	}

	// The frame loop draws every frame.
	@Override
	public void paint(Graphics g) {
	}

	@Override
	public void update(Graphics g) {
	}

	public static void main(String[] args) {
		arguments = args;
		final Start handler = new Start();
		final Applet applet = new Applet() {
			@Override
			public void paint(Graphics g) {
				handler.paint(g);
			}

			@Override
			public void update(Graphics g) {
				handler.update(g);
			}
		};
		// pack sizes the frame around this 800 by 600 applet.
		applet.setPreferredSize(new Dimension(800, 600));
		final Frame frame = new Frame();
		frame.add(applet);
		frame.setResizable(false);
		frame.pack();
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				// stop comes before destroy, so the frame loop has ended before the windows go.
				handler.stop();
				handler.destroy();
				frame.dispose();
			}
		});
		// Shown before init, so the applet already sits in a Window and the canvas can be
		// displayed.
		frame.setVisible(true);
		handler.supplyApplet(applet);
		handler.init();
		handler.start();
	}
}
