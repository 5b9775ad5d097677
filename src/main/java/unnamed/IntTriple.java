package unnamed;

final class IntTriple
{

	int	first;
	int	second;
	int	third;

}
