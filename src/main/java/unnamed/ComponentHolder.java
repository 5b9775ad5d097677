package unnamed;

import java.awt.Component;

final class ComponentHolder {
	/** The program's component, that image loading tracks its images against. */
	static Component component;
}
