/*
 * Moves down the rows by iterations (up when negative) and keeps the column; returns null once the
 * row leaves 0..7.
 */
package othello;

final class VerticalDirection implements Direction
{
  private final Game game;

  private VerticalDirection(Game game)
  {
    this.game = game;
  }

  public final Position step(int row, int column, int iterations)
  {
    int size = 8;
    row += iterations;
    if((row < size) && (row >= 0))
    {
      return new Position(game, row, column);
    }
    return null;
  }

  VerticalDirection(Game game, AccessTag tag)
  {
    this(game);
  }
}
