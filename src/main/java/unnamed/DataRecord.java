/*
 * Plain record of short, int and byte fields; offset starts at 0.
 */
package unnamed;

final class DataRecord {
	int offset = 0;
	short left;
	short width;
	short top;
	int depth;
	int kind;
	int index;
	short height;
	int right;
	short count;
	byte mode;
}
