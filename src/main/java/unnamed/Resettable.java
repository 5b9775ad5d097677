package unnamed;

/**
 * A device resource that a lost or reset Direct3D device takes with it: D3dDevice keeps those that
 * registered (in ContextHolder2 nodes), releases them before the reset and restores them after;
 * the one that was bound is bound again.
 */
interface Resettable {

	void release();

	void restore();

	boolean bind();
}
