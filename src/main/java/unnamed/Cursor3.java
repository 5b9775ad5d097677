package unnamed;

class Cursor3 extends BindingHolder {
	int position;
	int offset;
	Cursor3(int dummy) {
		super(dummy);
	}
}
