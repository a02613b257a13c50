/*
 * Plays a Bluetooth game between two phones on BlueCove's emulated radio. The host runs in its own
 * JVM and the guest in this one, and both meet at an emulator server on a free local port. The
 * tests run in name order and share both phones, so each one starts from the screens the previous
 * one left. Moves are made on one phone and read back from the other by polling its game fields.
 */
package jobs;

import static jobs.Phone.DOWN;
import static jobs.Phone.FIRE;
import static jobs.Phone.KEYS;
import static jobs.Phone.SOFT_LEFT;
import static jobs.Phone.SOFT_RIGHT;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.intel.bluetooth.emu.EmuServer;

/**
 * A Bluetooth game between two phones on BlueCove's emulated stack: the host in a JVM of its own, the
 * joining phone in this one, both meeting at an emulator registry on localhost.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BluetoothTest {
    /**
     * The host lives in a separate process; the guest shares this JVM, and with it the system
     * properties set in start.
     */
    private static Phone host;
    private static Phone guest;

    @BeforeClass
    public static void start() throws IOException {
        String port;
        // Binding port 0 gets a free port from the system; the socket is closed at once so that
        // the emulator server can take that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = String.valueOf(socket.getLocalPort());
        }
        Thread radio = new Thread(() -> {
            try {
                EmuServer.main(new String[] {"--port", port});
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // A daemon thread, so the server cannot keep the JVM alive after the tests.
        radio.setDaemon(true);
        radio.start();
        String[] radioSettings = {"-Dbluecove.stack=emulator", "-Dbluecove.emu.rmiRegistryHost=localhost",
            "-Dbluecove.emu.rmiRegistryPort=" + port};
        for (String setting : radioSettings) {
            // Each setting is a -D option for the host's JVM; substring(2) drops "-D", so
            // "-Dbluecove.stack=emulator" becomes the property bluecove.stack set to emulator here
            // for the guest.
            String[] pair = setting.substring(2).split("=");
            System.setProperty(pair[0], pair[1]);
        }
        host = Phone.startRemote(radioSettings);
        guest = Phone.start();
        host.setKeys(KEYS);
        guest.setKeys(KEYS);
    }

    @AfterClass
    public static void stop() {
        // Only the host is stopped, because it is a separate process; the guest ends with this
        // JVM.
        if (null != host) host.stop();
    }

    /**
     * On the main menu, DOWN and FIRE pick the second entry, Bluetooth game; choice then picks on
     * the choose screen, where FIRE alone hosts and DOWN, FIRE joins.
     */
    private static void chooseBluetoothGame(Phone phone, int... choice) {
        phone.waitForScreen("Client.MainMenuCanvas");
        phone.press(DOWN, FIRE);
        phone.waitForScreen("Client.ChooseCanvas");
        phone.press(choice);
    }

    @Test
    public void hostMayCancelWaitingThenJoinPlaysAndTheMovesCrossBothWays() {
        // The host starts waiting, backs out with SOFT_RIGHT to the choose screen, then hosts
        // again; this checks that a cancelled wait does not block a new one.
        chooseBluetoothGame(host, FIRE);
        host.waitForScreen("app.ui.MainScreen");
        host.press(SOFT_RIGHT);
        host.waitForScreen("Client.ChooseCanvas");
        host.press(FIRE);
        host.waitForScreen("app.ui.MainScreen");
        chooseBluetoothGame(guest, DOWN, FIRE);
        guest.waitForScreen("game.GameScreen");
        host.waitForScreen("game.GameScreen");

        String start = guest.board();
        // The host, side 1, moves first, so fire on the guest before then must leave the board
        // unchanged.
        guest.press(FIRE);
        assertEquals("no move out of turn", start, guest.board());
        host.playFirstMove(1);
        // Turn -1 on the guest shows that the host's move has arrived, and only then are the
        // boards compared.
        guest.waitFor(Phone.APP, "stateMachine.game.turn", "-1"::equals);
        assertEquals(host.board(), guest.board());
        guest.playFirstMove(-1);
        host.waitFor(Phone.APP, "stateMachine.game.turn", "1"::equals);
        assertEquals(guest.board(), host.board());
    }

    @Test
    public void restartAsksTheOpponentWhoMayDeclineOrAgree() {
        guest.press(SOFT_RIGHT);
        host.waitForScreen("Client.OptionsCanvas");
        // The doubled backslash matches the escaped newline that the phone's answers carry in
        // place of a real line break.
        assertEquals("Your opponent asks to restart the game.\\nDo you agree?", host.message());
        // SOFT_RIGHT on the host's question declines, and SOFT_LEFT below agrees.
        host.press(SOFT_RIGHT);
        guest.waitForScreen("Client.MessageCanvas");
        assertEquals("The opponent does not want to restart.", guest.message());
        guest.press(SOFT_RIGHT);
        guest.waitForScreen("game.GameScreen");

        String played = guest.board();
        guest.press(SOFT_RIGHT);
        host.waitForScreen("Client.OptionsCanvas");
        host.press(SOFT_LEFT);
        host.waitForScreen("game.GameScreen");
        // The guest's board is polled until it differs from the one before the restart, since the
        // reset arrives over the radio.
        guest.waitFor(Phone.APP, "stateMachine.game.board.cells", board -> !board.equals(played));
        assertEquals(host.board(), guest.board());
        assertEquals("1", guest.get("stateMachine.game.turn"));
    }

    @Test
    public void someoneLeavingToTheMainMenuIsReported() {
        // The first SOFT_LEFT opens the game menu and the second picks its first entry, the main
        // menu.
        host.press(SOFT_LEFT, SOFT_LEFT);
        host.waitForScreen("Client.MainMenuCanvas");
        guest.waitForScreen("Client.MessageCanvas");
        assertEquals("The opponent has left the game.", guest.message());
    }

    @Test
    public void withNobodyHostingJoinFindsNoOpponent() {
        // Both phones are now off the game, with no one hosting, so the search for a host finds
        // nothing.
        guest.home();
        chooseBluetoothGame(guest, DOWN, FIRE);
        guest.waitForScreen("Client.MessageCanvas");
        assertEquals("No opponent was found.", guest.message());
    }
}
