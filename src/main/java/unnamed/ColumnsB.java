package unnamed;

class ColumnsB extends BlockSizeHolder {
	Object input;
	Object nameTable;
	ColumnsB(int dummy) {
		super(dummy);
	}
}
