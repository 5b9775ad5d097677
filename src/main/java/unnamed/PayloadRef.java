/*
 * A MeshFlags subtype adding sourcePayload; PixelSource builds on it.
 */
package unnamed;

class PayloadRef extends MeshFlags {
	Object sourcePayload;
	PayloadRef(int dummy) {
		super(dummy);
	}
}
