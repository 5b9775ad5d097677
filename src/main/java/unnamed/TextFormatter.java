package unnamed;

final class TextFormatter {

	// ActorRouter.applyState formats the script's text for its component; nothing shows a change, so it is passed on.
	static final String format(String text, byte check, CacheBase script) {
		// The same string comes back, and check and script are ignored.
		return text;
	}
}
