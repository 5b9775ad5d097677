package unnamed;

final class Scheduler {
	static long nextTime;
	// The particle pools at work; the frame loop updates and draws them.
	static final java.util.List<EntityPool> active = new java.util.ArrayList<>();
}
