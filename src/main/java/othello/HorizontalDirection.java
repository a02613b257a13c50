/*
 * Moves along the row by iterations columns and returns null once the column leaves 0..7; the row
 * is passed through without a check.
 */
package othello;

final class HorizontalDirection implements Direction
{
  private final Game game;

  private HorizontalDirection(Game game)
  {
    this.game = game;
  }

  public final Position step(int row, int column, int iterations)
  {
    int size = 8;
    column += iterations;
    if((column < size) && (column >= 0))
    {
      return new Position(game, row, column);
    }
    return null;
  }

  HorizontalDirection(Game game, AccessTag tag)
  {
    this(game);
  }
}
