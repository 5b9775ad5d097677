package unnamed;

/**
 * A surface that a toolkit draws into, such as the drawing surface of its canvas: bind makes it the
 * one drawn into, present shows what was drawn, resize follows the canvas's size and release frees it.
 */
abstract class Component extends Viewport {

	abstract boolean bind();

	abstract void resize(int width, int height);

	abstract int present();

	abstract void release();

	abstract boolean isReady();

	abstract int prepare(int x, int y);
}
