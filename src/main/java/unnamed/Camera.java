/*
 * HashHolder subclass adding one int x; the constructor argument passes up.
 */
package unnamed;

class Camera extends HashHolder {
	int x;
	Camera(int dummy) {
		super(dummy);
	}
}
