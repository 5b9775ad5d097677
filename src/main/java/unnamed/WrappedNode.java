/*
 * A LinkedNode carrying one CacheBase reference that is set at construction.
 */
package unnamed;

final class WrappedNode extends LinkedNode {
	
	CacheBase node;
	
	WrappedNode(CacheBase pNode) {
		this.node = pNode;
	}
	
}
