/*
 * Applies Othello rules on an 8x8 Board, with colors 1 and -1 and 0 for empty. isLegal tests an
 * empty cell against eight rays, which collectLine builds by walking the four Direction objects
 * with +1 and -1. play places a disc and flips every capturing ray, and nextTurn then hands the
 * turn over, keeps it or ends the game. Callers run play before nextTurn, because play does not
 * advance the turn.
 */
package othello;

import java.util.Vector;

public final class Game
{
  private Board board;
  /**
   * The color to move, 1 or -1; it becomes 0 once neither side can move, and play then rejects
   * every move.
   */
  private int turn;

  private Direction vertical;
  private Direction horizontal;
  private Direction diagonal;
  private Direction antiDiagonal;

  public Game()
  {
    turn = 0;
    vertical = new VerticalDirection(this, null);
    horizontal = new HorizontalDirection(this, null);
    diagonal = new DiagonalDirection(this, null);
    antiDiagonal = new AntiDiagonalDirection(this, null);
    board = new Board(this);
    resetBoard();
  }

  public final Board getBoard()
  {
    return board;
  }

  public final int getTurn()
  {
    return turn;
  }

  public final int countDiscs(int color)
  {
    int count = 0;
    for(int i = 0; i < 8; ++i)
    {
      for(int j = 0; j < 8; ++j)
      {
        if(color == board.getCell(i, j))
        {
          ++count;
        }
      }
    }
    return count;
  }

  public final void resetBoard()
  {
    for(int i = 0; i < 8; ++i)
    {
      for(int j = 0; j < 8; ++j)
      {
        board.setCell(i, j, 0);
      }
    }
    board.setCell(3, 3, 1);
    board.setCell(4, 4, 1);
    board.setCell(3, 4, -1);
    board.setCell(4, 3, -1);
    turn = 1;
  }

  private boolean hasMove(int color)
  {
    for(int i = 0; i < 8; ++i)
    {
      for(int j = 0; j < 8; ++j)
      {
        if(true == isLegal(i, j, color))
        {
          return true;
        }
      }
    }
    return false;
  }

  public final Vector legalMoves(int color)
  {
    Vector moves = new Vector();
    for(int i = 0; i < 8; ++i)
    {
      for(int j = 0; j < 8; ++j)
      {
        if(true == isLegal(i, j, color))
        {
          moves.addElement(new Position(this, i, j));
        }
      }
    }
    return moves;
  }

  private boolean isLegal(int row, int column, int color)
  {
    if(0 != board.getCell(row, column))
    {
      return false;
    }
    if(true == capturesLine(color, collectLine(row, column, vertical, 1)))
    {
      return true;
    }
    if(true == capturesLine(color, collectLine(row, column, vertical, -1)))
    {
      return true;
    }
    if(true == capturesLine(color, collectLine(row, column, horizontal, 1)))
    {
      return true;
    }
    if(true == capturesLine(color, collectLine(row, column, horizontal, -1)))
    {
      return true;
    }
    if(true == capturesLine(color, collectLine(row, column, diagonal, 1)))
    {
      return true;
    }
    if(true == capturesLine(color, collectLine(row, column, diagonal, -1)))
    {
      return true;
    }
    if(true == capturesLine(color, collectLine(row, column, antiDiagonal, 1)))
    {
      return true;
    }
    if(true == capturesLine(color, collectLine(row, column, antiDiagonal, -1)))
    {
      return true;
    }
    return false;
  }

  /**
   * Returns false without changing anything when color is not to move, the game has ended, or the
   * cell captures nothing.
   */
  public final boolean play(int row, int column, int color)
  {
    if((turn != color) || (0 == turn))
    {
      return false;
    }
    if(false == isLegal(row, column, color))
    {
      return false;
    }
    // Placing the disc first does not affect the rays, which start one step away. Example: color 1
    // at (2,4) on the opening board reads (3,4)=-1 then (4,4)=1 on the downward ray, so (3,4)
    // flips to 1.
    board.setCell(row, column, color);
    Vector line = collectLine(row, column, vertical, 1);
    if(true == capturesLine(color, line))
    {
      flipLine(color, line);
    }
    line = collectLine(row, column, vertical, -1);
    if(true == capturesLine(color, line))
    {
      flipLine(color, line);
    }
    line = collectLine(row, column, horizontal, 1);
    if(true == capturesLine(color, line))
    {
      flipLine(color, line);
    }
    line = collectLine(row, column, horizontal, -1);
    if(true == capturesLine(color, line))
    {
      flipLine(color, line);
    }
    line = collectLine(row, column, diagonal, 1);
    if(true == capturesLine(color, line))
    {
      flipLine(color, line);
    }
    line = collectLine(row, column, diagonal, -1);
    if(true == capturesLine(color, line))
    {
      flipLine(color, line);
    }
    line = collectLine(row, column, antiDiagonal, 1);
    if(true == capturesLine(color, line))
    {
      flipLine(color, line);
    }
    line = collectLine(row, column, antiDiagonal, -1);
    if(true == capturesLine(color, line))
    {
      flipLine(color, line);
    }
    return true;
  }

  /**
   * If the opponent has a move it gets the turn; otherwise the same color moves again if it can.
   * If neither side can move, turn becomes 0, which Match treats as the end of the game.
   */
  public final int nextTurn()
  {
    int next;
    if(-1 == turn)
    {
      next = 1;
    }
    else
    {
      next = -1;
    }
    if(true == hasMove(next))
    {
      turn = next;
    }
    else if(false == hasMove(turn))
    {
      turn = 0;
    }
    return turn;
  }

  /**
   * Recolors cells from the nearest one until it meets color. It is only called after capturesLine
   * found a closing disc, so it stops before any empty cell or the edge.
   */
  private void flipLine(int color, Vector line)
  {
    int size = line.size();
    Position position;
    int cell;
    for(int i = 0; i < size; ++i)
    {
      position =(Position)line.elementAt(i);
      cell = board.getCell(position.row, position.column);
      if(cell == color)
      {
        break;
      }
      board.setCell(position.row, position.column, color);
    }
  }

  /**
   * True only when the nearest cell holds the opponent and a run of opponent discs is closed by
   * color before an empty cell or the edge. For color 1, -1,-1,1 captures, while -1,0,1 or -1,-1
   * up to the edge does not.
   */
  private boolean capturesLine(int color, Vector line)
  {
    if(line.size() <= 0)
    {
      return false;
    }
    Position position =(Position)line.elementAt(0);
    int cell = board.getCell(position.row, position.column);
    if((0 == cell) || (color == cell))
    {
      return false;
    }
    for(int i = 1; i < line.size(); ++i)
    {
      position =(Position)line.elementAt(i);
      cell = board.getCell(position.row, position.column);
      if(0 == cell)
      {
        return false;
      }
      if(color == cell)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Multiplying by direction makes -1 walk backward in steps -1,-2,... until step returns null.
   * The start cell is never included, so a ray from an edge cell can be empty.
   */
  private static Vector collectLine(int row, int column, Direction course, int direction)
  {
    int iteration = 1;
    Vector line = new Vector();
    Position next = null;
    while(true)
    {
      next = course.step(row, column, direction * iteration);
      if(null == next)
      {
        break;
      }
      line.addElement(next);
      ++iteration;
    }
    return line;
  }
}
