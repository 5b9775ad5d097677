/*
 * Exposes a CacheBase as a java.util.Iterator, handing hasNext, next and remove to the matching
 * StateIteration static methods with the wrapped state.
 */
package unnamed;

import java.util.Iterator;

final class StateIterator implements Iterator
{
	@Override
	public final boolean hasNext()
	{
		return StateIteration.hasMore(this.state);
	}

	@Override
	public final Object next()
	{
		return StateIteration.next(this.state);
	}

	@Override
	public final void remove()
	{
		StateIteration.remove(this.state);
	}

	StateIterator(CacheBase state)
	{
		this.state = state;
	}

	private CacheBase state;
}
