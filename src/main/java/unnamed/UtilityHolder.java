/*
 * Cannot be constructed, since the private constructor always throws Error, and onInit does
 * nothing.
 */
package unnamed;

final class UtilityHolder {
	final void onInit() {
	}

	private UtilityHolder() throws Throwable {
		throw new Error();
	}
}
