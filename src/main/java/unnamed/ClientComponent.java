/*
 * A base class whose constructor takes an int and does nothing with it.
 */
package unnamed;

class ClientComponent {
	ClientComponent(int dummy) {
	}
}
