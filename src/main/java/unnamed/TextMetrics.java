/*
 * Holds one static int length, which stays zero until assigned.
 */
package unnamed;

final class TextMetrics {
	static int length;
}
