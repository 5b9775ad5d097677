package unnamed;

abstract class TaskBinding extends Viewport
{
	@Override
	boolean prepare()
	{
		this.owner.flushPending();
		return true;
	}

	final void releaseIfCurrent()
	{
		if (this == this.owner.getBinding(-562324539))
			this.owner.clearCurrent();
	}

	// Sets the owner's drawing state anew when the size of what it draws into changed.
	final void updateSize()
	{
		if (this == this.owner.getBinding(-562324539))
			this.owner.refresh();
	}

	TaskBinding(Context2 owner)
	{
		this.owner = owner;
	}

	private Context2 owner;
}
