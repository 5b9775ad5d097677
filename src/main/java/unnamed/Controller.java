/*
 * Abstract base for controllers tied to an owning Context; subclasses supply visibility, hover,
 * pointer, update and event handling plus a readiness check.
 */
package unnamed;

abstract class Controller {
  Context owner;

  abstract void setVisible(boolean visible);

  Controller(Context owner) {
    this.owner = owner;
  }

  abstract void update();

  abstract boolean isReady();

  abstract void onPointer(int x, int y);

  abstract void setHovered(boolean hovered);

  abstract void handleEvent(Image2 image, int mode);
}
