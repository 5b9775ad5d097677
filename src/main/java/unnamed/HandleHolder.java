/*
 * Holds one Sized reference, null until assigned.
 */
package unnamed;

final class HandleHolder {
	Sized handle;
}
