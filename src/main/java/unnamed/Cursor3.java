package unnamed;

class Cursor3 extends BindingHolder {
	int intIndex;
	int texture;
	int position;
	int offset;
	int cursor;
	Cursor3(int dummy) {
		super(dummy);
	}
}
