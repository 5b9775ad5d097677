package unnamed;

class Registry3 extends ArrayFrame {
	Object name;
	ObjectIterable iterable;
	AbstractTask iterNode;
	java.util.Comparator comparator;
	Registry3(int dummy) {
		super(dummy);
	}
}
