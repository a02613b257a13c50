/*
 * Plays one side by picking a random legal move whenever asked; it confirms readiness as soon as
 * it is bound and ignores most notifications.
 */
package game;

import othello.Game;
import othello.Match;
import othello.Position;

import java.util.Random;
import java.util.Vector;

public final class ComputerPlayer implements Player {
	
    private int playerId;
    
    private Match match = null;
    
    private int searchDepth = 3;

    public final void bind(Match controller, int playerId) {
        this.match = controller;
        this.playerId = playerId;
        this.match.confirmReady(this.playerId);
    }
    
    public final void onNoOpponent() {
    }
    
    public final void onCancel() {
    }
    
    public final void onReady() {
    }
    
    public final void onMove(int x, int y) {
    }
    
    public final void requestMove() {
	    Game game = this.match.getGame();
	    Vector moves = game.legalMoves(this.playerId);
	    if (moves.size() > 0) {
		// Seeded from the clock on each call; when no legal move exists, nothing is played.
		Random rnd = new Random(System.currentTimeMillis());
		Position pos = (Position) moves.elementAt(rnd.nextInt(moves.size()));
		this.match.tryMove(pos.row, pos.column, this.playerId);
	    }
    }

	public final void onResign() {
	}
	
	public final void onCommand(int cmd) {
		if (1 == cmd) {
			// A restart request (command 1) is always answered with command 2, the code GameScreen
			// sends when accepting, and the computer then asks itself for a move.
			this.match.relayCommand(this.playerId, 2, null);
			requestMove();
		}
	}
	
	public final void onResult(int winner) {
	}
}
