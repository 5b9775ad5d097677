/*
 * Three fixed instances compared by identity; the private constructor blocks others.
 */
package unnamed;

final class Marker {
	private Marker() {

	}
	static Marker INSTANCE_C = new Marker();
	static Marker INSTANCE_A = new Marker();
	static Marker INSTANCE_B = new Marker();
}
