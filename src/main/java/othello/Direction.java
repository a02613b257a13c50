/*
 * Returns the cell iterations steps along one axis, or null off-board.
 */
package othello;

interface Direction
{
  public abstract Position step(int row, int column, int iterations);
}
