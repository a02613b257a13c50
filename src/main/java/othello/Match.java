/*
 * Connects two Player objects to one Game and relays events between them. setFirstPlayer binds
 * color -1 and setSecondPlayer binds color 1. Once both sides call confirmReady, the board resets
 * and the side to move is asked for a move. tryMove applies a move, tells the opponent, and then
 * either asks the next side to move or sends both players the result. Both players must be set
 * before confirmReady or tryMove runs.
 */
package othello;

import game.Player;

public final class Match
{
  private Game game;
  private Player firstPlayer;
  private Player secondPlayer;
  private boolean firstReady;
  private boolean secondReady;

  public Match()
  {
    firstReady = false;
    secondReady = false;
    game = new Game();
  }

  public final void restart()
  {
    game.resetBoard();
    firstReady = false;
    secondReady = false;
  }

  public final void clearBoard()
  {
    game.resetBoard();
  }

  public final void setFirstPlayer(Player player)
  {
    firstPlayer = player;
    firstPlayer.bind(this, -1);
  }

  public final void setSecondPlayer(Player player)
  {
    secondPlayer = player;
    secondPlayer.bind(this, 1);
  }

  public final Game getGame()
  {
    return game;
  }

  /**
   * The board resets and the sender's ready flag clears; the opponent is told only if it had
   * confirmed ready. playerAborted follows the same pattern with onResign.
   */
  public final void playerCancelled(int color)
  {
    game.resetBoard();
    if(-1 == color)
    {
      firstReady = false;
      if((null != secondPlayer) && (true == secondReady))
      {
        secondPlayer.onCancel();
      }
    }
    else
    {
      secondReady = false;
      if((null != firstPlayer) && (true == firstReady))
      {
        firstPlayer.onCancel();
      }
    }
  }

  public final void playerAborted(int color)
  {
    game.resetBoard();
    if(-1 == color)
    {
      firstReady = false;
      if((null != secondPlayer) && (true == secondReady))
      {
        secondPlayer.onResign();
      }
    }
    else
    {
      secondReady = false;
      if((null != firstPlayer) && (true == firstReady))
      {
        firstPlayer.onResign();
      }
    }
  }

  public final void confirmReady(int color)
  {
    if(-1 == color)
    {
      firstReady = true;
    }
    else
    {
      secondReady = true;
    }
    if((true == firstReady) && (true == secondReady))
    {
      game.resetBoard();
      firstPlayer.onReady();
      secondPlayer.onReady();
      // resetBoard sets turn to 1, so the second player, bound to 1, is asked first.
      if(1 == game.getTurn())
      {
        secondPlayer.requestMove();
      }
      else
      {
        firstPlayer.requestMove();
      }
    }
  }

  public final void noOpponentFound(int color)
  {
    if(-1 == color)
    {
      secondPlayer.onNoOpponent();
    }
    else
    {
      firstPlayer.onNoOpponent();
    }
  }

  public final boolean tryMove(int row, int column, int color)
  {
    if(true == game.play(row, column, color))
    {
      // The other side is told of the move: a move by color 1 goes to the first player, who is
      // bound to -1.
      if(1 == color)
      {
        firstPlayer.onMove(row, column);
      }
      else
      {
        secondPlayer.onMove(row, column);
      }
      int next = game.nextTurn();
      if(-1 == next)
      {
        firstPlayer.requestMove();
      }
      else if(1 == next)
      {
        secondPlayer.requestMove();
      }
      else if(0 == next)
      {
        int first = game.countDiscs(1);
        int second = game.countDiscs(-1);
        // The result is 1 when color 1 has more discs, -1 when color -1 has more, and 0 on a tie;
        // e.g. 40 against 24 gives 1.
        int result =(first > second ? 1 :(first < second ? -1 : 0));
        firstPlayer.onResult(result);
        secondPlayer.onResult(result);
      }
      return true;
    }
    return false;
  }

  public final void relayCommand(int color, int command, String message)
  {
    if(-1 == color)
    {
      if((null != secondPlayer) && (true == secondReady))
      {
        secondPlayer.onCommand(command);
      }
    }
    else
    {
      if((null != firstPlayer) && (true == firstReady))
      {
        firstPlayer.onCommand(command);
      }
    }
  }
}
