package unnamed;

class Registry3 extends ArrayFrame {
	ObjectIterable iterable;
	AbstractTask iterNode;
	java.util.Comparator comparator;
	Registry3(int dummy) {
		super(dummy);
	}
}
