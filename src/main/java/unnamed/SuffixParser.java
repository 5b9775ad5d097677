package unnamed;

final class SuffixParser {

	// ActorRouter.applyState drops the text's last character when this finds suffix codes; nothing shows them.
	static final int[] parse(CacheBase script, String text, int check) {
		// Returns null whatever the script, text or check.
		return null;
	}
}
