package unnamed;

class Item extends AbstractTask {
	// The node that the task stands for in its table or queue.
	CacheBase holder;
}
