/*
 * Reserves count consecutive OpenGL display list ids starting at listId, and records (GL_COMPILE),
 * ends or calls the list at a given offset.
 */
package unnamed;

import jaggl.OpenGL;

final class DisplayList {
   int listId;

   final void beginList(int offset) {
      OpenGL.glNewList(listId + offset, 4864);
   }

   final void callList(char offset) {
      OpenGL.glCallList(offset + listId);
   }

   DisplayList(Context context, int count) {
      listId = OpenGL.glGenLists(count);
   }

   final void endList() {
      OpenGL.glEndList();
   }
}
