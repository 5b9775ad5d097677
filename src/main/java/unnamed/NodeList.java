/*
 * Static helpers that step a cursor around a circular node list whose owner's head acts as a
 * sentinel. insertAfter binds a cursor to a list just after its head. removeHead returns the node
 * under the cursor and moves along next2. hasMore tells whether the cursor is back at the head.
 * pollNode rewinds before reading, so it returns the first node.
 */
package unnamed;

final class NodeList
{

	private static final void clearNext(CacheBase _node)
	{
		((EntityHolder)_node).current = null;
	}

	static final LinkedNode pollNode(CacheBase list)
	{
		advanceHead(list);
		return (LinkedNode)removeHead(list);
	}

	static final Object removeHead(CacheBase list)
	{
		LinkedNode head = (LinkedNode)((ArrayFrame)list).cursor;
		// Reaching the sentinel yields null and clears the cursor; nodes are only walked over,
		// never unlinked, and current keeps the last node returned.
		if (head == ((EntityHolder)((Entity)list).owner).head)
		{
			head = null;
			((ArrayFrame)list).cursor = null;
		}
		else
		{
			((ArrayFrame)list).cursor = head.next2;
		}
		((EntityHolder)list).current = head;
		return head;
	}

	final static CacheBase insertAfter(CacheBase _node, CacheBase list)
	{
		((Cursor2)_node).value = new CacheIterator(_node);
		NodeList.clearNext(_node);
		((Entity)_node).owner = list;
		((ArrayFrame)_node).cursor = ((LinkedNode)((EntityHolder)((Entity)_node).owner).head).next2;
		((EntityHolder)_node).current = null;
		return _node;
	}

	private static final void advanceHead(CacheBase dummy)
	{
		((ArrayFrame)dummy).cursor = ((LinkedNode)((EntityHolder)((Entity)dummy).owner).head).next2;
		((EntityHolder)dummy).current = null;
	}

	static final boolean hasMore(CacheBase list)
	{
		if (((ArrayFrame)list).cursor != ((EntityHolder)((Entity)list).owner).head)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

}
