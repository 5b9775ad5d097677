package unnamed;

import java.awt.DisplayMode;

final class DisplayModes {

	// One entry for each mode the screen offers: its value holds width, height, refresh rate and
	// bit depth.
	static final CacheBase[] list(int check, FullScreenHost host) {
		// An empty mode list gives an empty array, not null.
		DisplayMode[] modes = host.device.getDisplayModes();
		CacheBase[] entries = new CacheBase[modes.length];
		for (int i = 0; i < modes.length; i++) {
			// Each cast below must succeed on this EntityHolder, or a ClassCastException is
			// thrown.
			CacheBase mode = new EntityHolder(55);
			((IntFrame) mode).width = modes[i].getWidth() * 2134197441;
			((Counter2) mode).height = modes[i].getHeight() * 918844245;
			((Config) mode).refreshRate = modes[i].getRefreshRate() * 1568341547;
			((Stats) mode).bitDepth = modes[i].getBitDepth() * 238740997;
			EntityHolder entry = new EntityHolder(55);
			entry.value = mode;
			entries[i] = entry;
		}
		return entries;
	}
}
