/*
 * Mutable board coordinates; Game reads the public fields directly.
 */
package othello;

public final class Position
{
  public int row;
  public int column;

  public Position(Game game, int row, int column)
  {
    this.row = row;
    this.column = column;
  }
}
