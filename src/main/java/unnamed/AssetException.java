/*
 * Wraps a message in a ConfigException subtype; the private constructor ignores its flag.
 */
package unnamed;

final class AssetException extends ConfigException
{
	private AssetException(String message, boolean flag)
	{
		super(message);
	}

	AssetException(String message)
	{
		this(message, false);
	}
}
