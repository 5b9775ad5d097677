package unnamed;

class Cursor3 extends BindingHolder {
	int offset;
	int cursor;
	int position;
	Cursor3(int dummy) {
		super(dummy);
	}
}
