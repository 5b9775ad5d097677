/*
 * Controller that is always ready, ignores visibility and pointer input, sets the owner's focus on
 * hover and clears it on update, and binds an image as texture with a blend mode.
 */
package unnamed;

final class ScreenSurface extends Controller {
    @Override
    final boolean isReady() {
        return true;
    }

    @Override
    final void setVisible(boolean visible) {
    }

    @Override
    final void setHovered(boolean hovered) {
        this.owner.setFocus(true);
    }

    @Override
    final void update() {
        this.owner.setFocus(false);
    }

    @Override
    final void onPointer(int x, int y) {
    }

    @Override
    final void handleEvent(Image2 image, int mode) {
        this.owner.bindTexture(image);
        this.owner.setTextureBlend(mode);
    }

    ScreenSurface(Context context) {
        super(context);
    }
}
