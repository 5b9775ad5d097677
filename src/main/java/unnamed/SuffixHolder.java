/*
 * Extends ComponentState with an int array of suffix codes, null until set.
 */
package unnamed;

class SuffixHolder extends ComponentState {
	int[] suffixCodes;
	SuffixHolder(int dummy) {
		super(dummy);
	}
}
