package unnamed;

// A name that an effect file does not hold (Selector.getTexture).
final class LookupException extends ConfigException {
	LookupException(String message) {
		super(message);
	}
}
