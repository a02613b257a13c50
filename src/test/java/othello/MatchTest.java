/*
 * Drives a Match with two recording players and checks which calls each gets, and in what order.
 * Both must confirm ready before black is asked to move. A legal move is reported to the opponent,
 * who is asked next, and the final move sends the result to both. Commands, cancelling and leaving
 * reach only an opponent that is ready.
 */
package othello;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.Player;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class MatchTest {
    /** What the players were told, in order, as "white onReady", "black onMove 2 4" and so on. */
    private final List<String> calls = new ArrayList<>();
    private Match match;

    /**
     * Adds each call it gets, with its name, to calls, so a test can compare the exact sequence.
     */
    private final class Recorder implements Player {
        private final String name;

        Recorder(String name) {
            this.name = name;
        }

        private void record(String call) {
            calls.add(name + " " + call);
        }

        public void bind(Match controller, int playerId) {
            record("bind " + playerId);
        }

        public void onNoOpponent() {
            record("onNoOpponent");
        }

        public void onCancel() {
            record("onCancel");
        }

        public void onReady() {
            record("onReady");
        }

        public void onMove(int x, int y) {
            record("onMove " + x + " " + y);
        }

        public void requestMove() {
            record("requestMove");
        }

        public void onResign() {
            record("onResign");
        }

        public void onCommand(int cmd) {
            record("onCommand " + cmd);
        }

        public void onResult(int winner) {
            record("onResult " + winner);
        }
    }

    @Before
    public void players() {
        match = new Match();
        match.setFirstPlayer(new Recorder("white"));
        match.setSecondPlayer(new Recorder("black"));
    }

    /**
     * Returns the calls so far and clears them, so each check sees only what followed the previous
     * one.
     */
    private List<String> taken() {
        List<String> taken = new ArrayList<>(calls);
        calls.clear();
        return taken;
    }

    @Test
    public void theGameStartsOnceBothAreReadyAndBlackIsAskedToMove() {
        // The first player is bound as -1, white, and the second as 1, black.
        assertEquals(asList("white bind -1", "black bind 1"), taken());
        match.confirmReady(1);
        assertEquals(asList(), taken());
        match.confirmReady(-1);
        assertEquals(asList("white onReady", "black onReady", "black requestMove"), taken());
    }

    @Test
    public void aMoveIsToldToTheOpponentWhoIsAskedNext() {
        match.confirmReady(1);
        match.confirmReady(-1);
        taken();
        // (0, 0) is illegal and it is not white's turn, so neither call is told to anyone.
        assertFalse(match.tryMove(0, 0, 1));
        assertFalse(match.tryMove(2, 3, -1));
        assertEquals(asList(), taken());
        assertTrue(match.tryMove(2, 4, 1));
        assertEquals(asList("white onMove 2 4", "white requestMove"), taken());
        assertTrue(match.tryMove(2, 5, -1));
        assertEquals(asList("black onMove 2 5", "black requestMove"), taken());
    }

    @Test
    public void theLastMoveGivesBothTheResult() {
        Board board = match.getGame().getBoard();
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) board.setCell(i, j, 0);
        }
        // Black (0, 0) and white (0, 1), with white also at (7, 6) and (7, 7). Black (0, 2) flips
        // (0, 1), after which neither side can move. Black has 3 discs against 2, so both get
        // onResult 1.
        board.setCell(0, 0, 1);
        board.setCell(0, 1, -1);
        board.setCell(7, 7, -1);
        board.setCell(7, 6, -1);
        taken();
        assertTrue(match.tryMove(0, 2, 1));
        assertEquals(asList("white onMove 0 2", "white onResult 1", "black onResult 1"), taken());
    }

    @Test
    public void commandsAndLeavingReachOnlyAReadyOpponent() {
        taken();
        // Before anyone is ready, relayed commands and aborting reach nobody.
        match.relayCommand(-1, 1, null);
        match.playerAborted(-1);
        assertEquals(asList(), taken());
        // Only black confirms, so only black hears white's command, cancel and abort.
        match.confirmReady(1);
        taken();
        match.relayCommand(-1, 1, null);
        match.playerCancelled(-1);
        match.playerAborted(-1);
        assertEquals(asList("black onCommand 1", "black onCancel", "black onResign"), taken());
    }
}
