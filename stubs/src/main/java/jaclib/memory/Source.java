// Native memory stand-in over Java arrays: something whose bytes start at an address.
package jaclib.memory;

public interface Source {
    /** The address of the first byte. */
    long a();
}
