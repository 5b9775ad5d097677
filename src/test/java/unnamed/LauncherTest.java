/*
 * Checks two start-up routines. BenchRenderer.runTest returns a non-negative timing for case 0 and
 * reports case 9 as a RuntimeException that wraps an IllegalArgumentException.
 * Launcher.parseArguments keeps the argument array, sets the shared index and schedule, and with a
 * single argument also writes that argument's text and length.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The start's other parts: BenchRenderer's timing and Launcher's arguments. */
class LauncherTest {

	@Test
	void benchTimingRunsOnTheSoftwareToolkit() {
		assertTrue(BenchRenderer.runTest(0) >= 0);
		// The IllegalArgumentException arrives as the cause of a wrapping RuntimeException, so the
		// test checks the cause rather than the thrown type.
		assertInstanceOf(IllegalArgumentException.class, assertThrows(RuntimeException.class, () -> BenchRenderer.runTest(9)).getCause());
	}

	@Test
	void launcherTakesTheArguments() {
		String[] args = {"one", "two"};
		Launcher.parseArguments(1, args);
		assertSame(args, PendingArgs.args);
		assertEquals(1, Sequencer.index * -1946142615);
		// The stored time, once multiplied back, must be no later than now and under 5000 ms in
		// the past, so the next run is due at once.
		long delay = Scheduler.nextTime * 2312517506462045189L - System.currentTimeMillis();
		assertTrue(delay <= 0 && delay > -5000, "" + delay);

		// These are cleared first so the values read afterwards come from this call alone.
		Layout.text = "";
		TextMetrics.length = 0;
		Launcher.parseArguments(1, new String[] {"only"});
		// The single argument "only" leaves its own text and a length of 4, its character count.
		assertEquals("only 4", Layout.text + " " + TextMetrics.length * -1511710199);

		// The start passes a maxInt that keeps the guard's divisor from being zero.
		assertInstanceOf(ArithmeticException.class, assertThrows(RuntimeException.class, () -> Launcher.parseArguments(0, args)).getCause());
	}
}
