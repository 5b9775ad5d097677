/*
 * Wraps a CacheBase so that equality and ordering both delegate to NodeHelper, which lets the
 * wrapper be compared and sorted.
 */
package unnamed;

final class NodeRef implements Comparable {

	CacheBase node;

	public final boolean equals(Object other) {
		return NodeHelper.equalsNode(node, other);
	}

	NodeRef(CacheBase node) {
		this.node = node;
	}

	public final int compareTo(Object other) {
		return NodeHelper.compareNodes(node, other);
	}
}
