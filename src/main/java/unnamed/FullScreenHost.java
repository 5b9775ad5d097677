/*
 * Puts a frame on the default screen device as an undecorated full-screen window, switching the
 * display mode only when the device allows changes and the mode differs; exit hands the screen
 * back.
 */
package unnamed;

import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

// The screen that a window can fill, in one of its display modes.
final class FullScreenHost {
	GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

	final void enter(Frame frame, int width, int height, int depth, int refreshRate) {
		// This has to come first: once full screen makes the frame displayable, its decoration can
		// no longer change.
		frame.setUndecorated(true);
		device.setFullScreenWindow(frame);
		DisplayMode mode = new DisplayMode(width, height, depth, refreshRate);
		if (device.isDisplayChangeSupported() && !mode.equals(device.getDisplayMode()))
			device.setDisplayMode(mode);
	}

	final void exit() {
		device.setFullScreenWindow(null);
	}
}
