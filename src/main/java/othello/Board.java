/*
 * An 8x8 grid of ints; Game stores 0 for an empty cell and 1 or -1 for discs.
 */
package othello;

public final class Board
{
  private int[][] cells;

  public Board(Game game)
  {
    cells = new int[8][8];
  }

  public final void setCell(int row, int column, int color)
  {
    cells[row][column] = color;
  }

  public final int getCell(int row, int column)
  {
    return cells[row][column];
  }
}
