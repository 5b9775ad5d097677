package unnamed;

/**
 * Checked exception with an empty message; neither constructor argument is kept.
 */
final class LoadException
  extends Exception
{
  LoadException(int kind, int detail)
  {
    super("");
  }
}
