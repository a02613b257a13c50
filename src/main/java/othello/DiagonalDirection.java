/*
 * Adds iterations to both row and column, so step(2,2,-1) gives (1,1); returns null once either
 * coordinate leaves 0..7.
 */
package othello;

final class DiagonalDirection implements Direction
{
  private final Game game;

  private DiagonalDirection(Game game)
  {
    this.game = game;
  }

  public final Position step(int row, int column, int iterations)
  {
    int size = 8;
    row += iterations;
    column += iterations;
    if((row < size) && (row >= 0) && (column < size) && (column >= 0))
    {
      return new Position(game, row, column);
    }
    return null;
  }

  DiagonalDirection(Game game, AccessTag tag)
  {
    this(game);
  }
}
