/*
 * Adds a rate that Mover.emit reads as particles per second: a rate of 50 over 2000 ms makes 100
 * due.
 */
package unnamed;

class LockerRate extends Metrics {
	int rate;

	LockerRate(int dummy) {
		super(dummy);
	}
}
