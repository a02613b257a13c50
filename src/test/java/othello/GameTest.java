/*
 * Tests the move rules on boards built cell by cell from empty. It checks capture in every
 * direction, that several lines flip at once, the cases that capture nothing, turn order, passing
 * and the end of the game.
 */
package othello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class GameTest {
    private Game game;

    /** A new game, black to move, on an empty board. */
    @Before
    public void emptyBoard() {
        // The board is then cleared, so each test places only the discs it needs, with black to
        // move.
        game = new Game();
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) game.getBoard().setCell(i, j, 0);
        }
    }

    /**
     * Cells come in row, column pairs; for example set(1, 0, 0, 7, 0) places black at (0, 0) and
     * (7, 0).
     */
    private void set(int color, int... cells) {
        for (int i = 0; i < cells.length; i += 2) game.getBoard().setCell(cells[i], cells[i + 1], color);
    }

    @Test
    public void aMoveIsLegalInEachOfTheEightDirectionsAndFlipsThatLine() {
        int[][] directions = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {-1, -1}, {1, -1}, {-1, 1}};
        for (int[] d : directions) {
            // For each direction, white sits one and two steps from (3, 3) and black three steps
            // away. Playing (3, 3) flips both white discs, giving 4 black and 0 white.
            emptyBoard();
            set(-1, 3 + d[0], 3 + d[1], 3 + 2 * d[0], 3 + 2 * d[1]);
            set(1, 3 + 3 * d[0], 3 + 3 * d[1]);
            assertEquals(1, game.legalMoves(1).size());
            assertTrue(game.play(3, 3, 1));
            assertEquals(4, game.countDiscs(1));
            assertEquals(0, game.countDiscs(-1));
        }
    }

    @Test
    public void allEnclosedLinesFlipAtOnceAndOnlyUpToTheFirstOwnDisc() {
        set(-1, 3, 4, 3, 5, 3, 7, 4, 3);
        set(1, 3, 6, 5, 3);
        // Black at (3, 6) encloses (3, 4) and (3, 5), and black at (5, 3) encloses (4, 3). White
        // (3, 7) lies past the first black disc and stays white.
        assertTrue(game.play(3, 3, 1));
        assertEquals(1, game.getBoard().getCell(3, 4));
        assertEquals(1, game.getBoard().getCell(3, 5));
        assertEquals(1, game.getBoard().getCell(4, 3));
        assertEquals(-1, game.getBoard().getCell(3, 7));
    }

    @Test
    public void noCaptureAcrossAGapAtTheEdgeOnAnOwnDiscOrOnAnOccupiedCell() {
        set(-1, 3, 4);
        set(1, 3, 6);
        set(-1, 0, 1, 0, 2, 0, 3, 0, 4, 0, 5, 0, 6, 0, 7);
        set(1, 6, 6, 6, 7);
        // (3, 3) faces a gap at (3, 5); (0, 0) faces white up to the edge; (6, 5) touches only
        // black; (0, 1) is occupied.
        assertFalse(game.play(3, 3, 1));
        assertFalse(game.play(0, 0, 1));
        assertFalse(game.play(6, 5, 1));
        assertFalse(game.play(0, 1, 1));
        assertEquals(0, game.legalMoves(1).size());
    }

    @Test
    public void onlyTheSideToMoveMayPlay() {
        // From the opening position black, side 1, must move first.
        game.resetBoard();
        assertFalse(game.play(2, 3, -1));
        assertTrue(game.play(2, 4, 1));
        assertEquals(-1, game.nextTurn());
        assertFalse(game.play(2, 5, 1));
    }

    @Test
    public void aSideWithNoMovePassesAndTheGameEndsWhenNeitherCanMove() {
        set(1, 0, 0, 7, 0);
        set(-1, 0, 1, 7, 1);
        // Black (0, 2) flips (0, 1); white is then left with (7, 1) and no move, so the turn stays
        // black. Black (7, 2) takes the last white disc and nextTurn returns 0.
        assertTrue(game.play(0, 2, 1));
        assertEquals("white passes", 1, game.nextTurn());
        assertTrue(game.play(7, 2, 1));
        assertEquals(0, game.nextTurn());
        assertFalse(game.play(1, 1, 1));
    }
}
