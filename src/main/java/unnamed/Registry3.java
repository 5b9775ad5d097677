package unnamed;

class Registry3 extends PositionHolder {
	Object template;
	Object slot;
	Object name;
	ObjectIterable iterable;
	Object iterNode;
	java.util.Comparator comparator;
	Object limit;
	Object entries;
	Registry3(int dummy) {
		super(dummy);
	}
}
