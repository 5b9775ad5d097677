package unnamed;

// ArrayStore's parent; StateReset clears its count when a session is left.
class BaseTable {
	/**
	 * Static, so one count is shared by every table rather than kept per table.
	 */
	static int count;

	BaseTable(int size) {
	}
}
