package unnamed;

/**
 * A source of mixed samples: SampleMixer keeps its sources in a list and has each fill or skip a span
 * of the output buffer.
 */
abstract class SampleSource extends AbstractTask {

	abstract SampleSource firstSource();

	abstract SampleSource nextSource();

	abstract int remaining();

	/** Adds length samples into buffer from offset. */
	abstract void fill(int[] buffer, int offset, int length);

	/** Moves on by length samples without producing them. */
	abstract void skip(int length);

	/**
	 * mix only adds through fill; it never calls skip.
	 */
	final void mix(int[] buffer, int offset, int length) {
		fill(buffer, offset, length);
	}
}
