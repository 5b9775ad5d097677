package unnamed;

class Layout extends DataTable {
	static String text = "";
	Layout(int dummy) {
		super(dummy);
	}
}
