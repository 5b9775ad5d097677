package unnamed;

import java.util.ArrayDeque;

/**
 * Frees the native renderer's objects when they are finalized: most at once, and those that must be
 * freed on the thread that draws (the engine, the shadow surfaces) through a queue that the toolkit
 * empties at each frame.
 */
final class NativeHandles {
	/**
	 * Filled by finalizing threads and emptied by the drawing thread, so every access holds its
	 * lock.
	 */
	private static final ArrayDeque<Drawable> queue = new ArrayDeque<>();

	static final void release(Drawable drawable, byte check) {
		drawable.ma(true);
	}

	static final void queueRelease(Drawable drawable, byte check) {
		synchronized (queue) {
			queue.add(drawable);
		}
	}

	// Frees what the queue holds.
	static final void freeQueued() {
		for (;;) {
			Drawable drawable;
			synchronized (queue) {
				// Takes one at a time and frees outside the lock, so queueRelease never waits on a
				// free.
				drawable = queue.poll();
			}
			// Stops once the queue is empty; objects queued during the loop are freed too.
			if (drawable == null)
				return;
			drawable.ma(true);
		}
	}
}
