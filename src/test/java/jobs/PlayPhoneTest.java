/*
 * Plays one phone in this JVM against the program's own side: whole games as black and as white,
 * cursor wrap-around, Restart, the choose screen's back, and the game menu. The last test ends the
 * MIDlet in a separate JVM so that the shared phone here keeps running.
 */
package jobs;

import static jobs.Phone.DOWN;
import static jobs.Phone.FIRE;
import static jobs.Phone.KEYS;
import static jobs.Phone.LEFT;
import static jobs.Phone.RIGHT;
import static jobs.Phone.SOFT_LEFT;
import static jobs.Phone.SOFT_RIGHT;
import static jobs.Phone.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.IOException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Playing the phone, the board, Restart and the game menu. */
public class PlayPhoneTest {
    private static Phone phone;

    @BeforeClass
    public static void start() {
        phone = Phone.start();
        phone.setKeys(KEYS);
    }

    @Before
    public void home() {
        phone.home();
    }

    /**
     * Counts one colour in the board's text form; for example "[[1, -1, 1]]" becomes "   1  -1  1
     * ", which split on " 1 " gives 3 parts, so 2 discs. The "-" keeps -1 from matching " 1 ", and
     * limit -1 keeps a trailing empty part.
     */
    private static int discs(String board, int color) {
        return (" " + board.replaceAll("[\\[\\],]", " ") + " ").split(" " + color + " ", -1).length - 1;
    }

    /**
     * The result message expected is worked out from the final disc counts for the given side.
     */
    private static void checkResult(String message, int color) {
        String board = phone.board();
        int mine = discs(board, color), theirs = discs(board, -color);
        assertEquals(mine > theirs ? "You win!" : mine < theirs ? "You lose." : "Draw.", message);
    }

    private void startGame(boolean white) {
        phone.press(FIRE);
        phone.waitForScreen("Client.ChooseCanvas");
        phone.press(white ? new int[] {DOWN, FIRE} : new int[] {FIRE});
        phone.waitForScreen("game.GameScreen");
    }

    @Test
    public void playingBlackGoesOnToTheResult() {
        startGame(false);
        String start = phone.board();
        // The opening position has two black discs.
        assertEquals(2, discs(start, 1));
        // Corner (0, 0) encloses nothing at the start, so fire there leaves the board as it was.
        phone.place(0, 0);
        assertEquals("fire where no move is legal does nothing", start, phone.board());
        // From (0, 0), LEFT and UP wrap the cursor round to (7, 7); RIGHT and DOWN wrap it back.
        phone.press(LEFT, UP);
        assertEquals("7", phone.get("stateOne.cursorX"));
        assertEquals("7", phone.get("stateOne.cursorY"));
        phone.press(RIGHT, DOWN);
        assertEquals("0", phone.get("stateOne.cursorX"));
        assertEquals("0", phone.get("stateOne.cursorY"));
        checkResult(phone.playToEnd(1), 1);
    }

    @Test
    public void playingWhiteThePhoneOpens() {
        startGame(true);
        // As white, the phone has already made black's opening move: 4 black discs, and white to
        // move.
        assertEquals(4, discs(phone.board(), 1));
        assertEquals(-1, phone.number("stateMachine.game.turn"));
        checkResult(phone.playToEnd(-1), -1);
    }

    @Test
    public void chooseBackReturnsToTheMainMenu() {
        // FIRE opens the choose screen, where UP and FIRE lead back to the main menu.
        phone.press(FIRE, UP, FIRE);
        phone.waitForScreen("Client.MainMenuCanvas");
    }

    @Test
    public void restartStartsAgainAndAsWhiteThePhoneOpensTheNewGame() {
        startGame(false);
        String start = phone.board();
        phone.playFirstMove(1);
        // SOFT_RIGHT restarts, which restores the opening board with black to move.
        phone.press(SOFT_RIGHT);
        assertEquals(start, phone.board());
        assertEquals(1, phone.number("stateMachine.game.turn"));

        phone.home();
        startGame(true);
        phone.playFirstMove(-1);
        assertEquals(-1, phone.number("stateMachine.game.turn"));
        // After the restart with the player as white, the phone opens again, giving 4 black, 1
        // white and turn -1.
        phone.press(SOFT_RIGHT);
        assertEquals(4, discs(phone.board(), 1));
        assertEquals(1, discs(phone.board(), -1));
        assertEquals(-1, phone.number("stateMachine.game.turn"));
    }

    @Test
    public void gameMenuMainMenuReturnsToTheMainMenu() {
        startGame(false);
        phone.press(SOFT_LEFT);
        // SOFT_LEFT opens the game menu and sets confirmMode; SOFT_RIGHT cancels it and clears
        // confirmMode.
        assertEquals("true", phone.get("stateOne.menu.confirmMode"));
        phone.press(SOFT_RIGHT);
        assertEquals("false", phone.get("stateOne.menu.confirmMode"));
        phone.press(SOFT_LEFT, DOWN, UP, SOFT_LEFT);
        phone.waitForScreen("Client.MainMenuCanvas");
    }

    @Test
    public void gameMenuExitEndsTheMidlet() throws IOException {
        // Exiting ends the MIDlet, so this runs on a phone in its own JVM and leaves the shared
        // phone untouched.
        Phone other = Phone.startRemote();
        try {
            other.setKeys(KEYS);
            other.waitForScreen("Client.MainMenuCanvas");
            other.press(FIRE);
            other.waitForScreen("Client.ChooseCanvas");
            other.press(FIRE);
            other.waitForScreen("game.GameScreen");
            other.press(SOFT_LEFT, DOWN, SOFT_LEFT);
            // After Exit the current MIDlet is no longer the application.
            assertNotEquals(Phone.APP, other.ask("midlet"));
        } finally {
            other.stop();
        }
    }
}
