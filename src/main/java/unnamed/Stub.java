/*
 * Cannot be instantiated, because its constructor always throws an Error.
 */
package unnamed;

final class Stub
{
   final void noop() {
   }

   private Stub() throws Throwable {
      throw new Error();
   }
}
