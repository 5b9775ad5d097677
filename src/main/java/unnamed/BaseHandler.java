/*
 * Abstract handler holding an owner Context2 and a fresh ByteBuffer2; subclasses implement
 * setBuffer, flush and setIndex.
 */
package unnamed;

abstract class BaseHandler {
   BaseHandler(Context2 owner) {
      this.buffer = new ByteBuffer2();
      this.owner = owner;
   }

   Context2 owner;
   int index;
   RenderTarget reader;
   ByteBuffer2 buffer;

   abstract void setBuffer(ByteBuffer2 buffer);

   abstract void flush();

   abstract void setIndex(int index);
}
