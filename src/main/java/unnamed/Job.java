/*
 * Abstract task with a pending count; subclasses implement run and process.
 */
package unnamed;

abstract class Job extends AbstractTask {
	int pending;

	abstract void run();

	abstract int process(SampleMixer sm);

	Job() {
	}
}
