package unnamed;

abstract class PassBase extends BaseNode
{
	abstract Mesh getState();
}
