/*
 * IllegalArgumentException subclass whose constructor takes a texture and a message but passes
 * neither to the superclass.
 */
package unnamed;

final class WrappedArgumentException extends IllegalArgumentException {
    WrappedArgumentException(Texture2 texture, String message) {
        super("");
    }
}
