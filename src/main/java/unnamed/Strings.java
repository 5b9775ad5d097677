/*
 * Holds two static Object arrays, table and values, both null until assigned.
 */
package unnamed;

final class Strings {
	static Object[] table;
	static Object[] values;
}
