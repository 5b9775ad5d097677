/*
 * reportMissing passes the id, dummy and archive on to Viewport.reportMissing, with 0 as its last
 * argument.
 */
package unnamed;

final class ResourceUtil {

	static final void reportMissing(CacheBase archive, byte dummy, int id) {
		Viewport.reportMissing(id, dummy, archive, 0);
	}
}
