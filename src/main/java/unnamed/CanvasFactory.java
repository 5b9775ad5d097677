/*
 * Creates Camera2 renderers for a Canvas; both methods build an identical Context from the same
 * canvas, manager and mode.
 */
package unnamed;

import java.awt.Canvas;

final class CanvasFactory {
   static final Camera2 createRenderer(Canvas canvas, Manager manager, int mode) {
      return new Context(canvas, manager, mode);
   }

   static final Camera2 createRendererAlt(Canvas canvas, Manager manager, int mode) {
      return new Context(canvas, manager, mode);
   }
}
