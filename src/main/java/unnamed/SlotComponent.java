package unnamed;

/** What a model slot answers (SlotState is the one kind that the code holds); the toolkits' Component is another class of that name. */
abstract class SlotComponent {
	/**
	 * Only declared here; each kind of slot gives its own answers.
	 */
	abstract int getFrameIndex();

	abstract int getPrimaryId();

	abstract boolean isReady();

	abstract void setPosition(int primary, int secondary);

	abstract int lookupIndex(int first, int second);

	abstract int getSecondaryValue();

	abstract void release();

	abstract boolean flush();
}
