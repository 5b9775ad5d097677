package unnamed;

class LinkedNodeBase {
	LinkedNodeBase(int dummy) {
	}
}
