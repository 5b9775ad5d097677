/*
 * Task that keeps a single Resettable target, assigned once by the constructor.
 */
package unnamed;

final class ContextHolder2 extends AbstractTask {
	Resettable target;
	
	ContextHolder2(Resettable target) {
		this.target = target;
	}
}
