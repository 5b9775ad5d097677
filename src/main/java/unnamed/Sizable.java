/*
 * Requires one method, size(), returning an int.
 */
package unnamed;

interface Sizable
{
	public int size();
}
