package unnamed;

class Registry3 extends PositionHolder {
	Object settings;
	Object table;
	Object template;
	Object slot;
	Object name;
	ObjectIterable iterable;
	Object iterNode;
	java.util.Comparator comparator;
	Object limit;
	Object entries;
	// a GLSL program's define lines for its vertex shader (GlslProgram)
	Object items;
	Registry3(int dummy) {
		super(dummy);
	}
}
