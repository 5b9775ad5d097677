/*
 * Checked exception that carries only a message, passed straight to Exception.
 */
package unnamed;

class ConfigException extends Exception
{

	ConfigException(String message)
	{
		super(message);
	}

}
