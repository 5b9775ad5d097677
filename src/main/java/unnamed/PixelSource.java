/*
 * A PayloadRef subtype adding one Object field, source, null at construction.
 */
package unnamed;

class PixelSource extends PayloadRef {
	Object source;
	PixelSource(int dummy) {
		super(dummy);
	}
}
