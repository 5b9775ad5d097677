/*
 * Callback contract with release and start hooks and a hook that receives a SentinelPair state.
 */
package unnamed;

interface FrameListener {

	void release();

	void start();

	void applyState(SentinelPair state);

}
