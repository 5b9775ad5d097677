/*
 * Receives an applet through supplyApplet, plus its painting and lifecycle callbacks.
 */
package unnamed;

import java.applet.Applet;
import java.awt.Graphics;

interface AppletHandler {
	
	void supplyApplet(Applet a);
	
	void paint(Graphics g);

	void update(Graphics g);

	void start();

	void stop();

	void destroy();

	void init();

}
