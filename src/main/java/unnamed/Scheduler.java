package unnamed;

final class Scheduler {
	static long nextTime;
}
