package unnamed;

abstract class TaskBinding extends RendererState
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

	TaskBinding(Context2 owner)
	{
		this.owner = owner;
	}

	private Context2 owner;
}
