package unnamed;

class ColumnsB extends BlockSizeHolder {
	Object secondValues;
	Object input;
	Object nameTable;
	ColumnsB(int dummy) {
		super(dummy);
	}
}
