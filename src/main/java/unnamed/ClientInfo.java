/*
 * Holds one shared static string, text, which stays null until assigned.
 */
package unnamed;

final class ClientInfo {
	static String text;
}
