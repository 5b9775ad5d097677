package unnamed;

// A hash table holder, made as CacheTables.createTable's other callers make theirs.
class TableType extends Holder {
	/**
	 * Adds nothing to Holder but this constructor.
	 */
	TableType(int dummy) {
		super(dummy);
	}
}
