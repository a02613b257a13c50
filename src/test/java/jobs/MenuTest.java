/*
 * Runs the main menu's Help, About and Bluetooth game entries on one phone whose emulated
 * Bluetooth points at a port where nothing listens. Every test starts on the main menu, reads the
 * message shown and goes back with SOFT_RIGHT.
 */
package jobs;

import static jobs.Phone.DOWN;
import static jobs.Phone.FIRE;
import static jobs.Phone.KEYS;
import static jobs.Phone.SOFT_RIGHT;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Help, About, and Bluetooth game on a phone whose Bluetooth stack finds no radio. */
public class MenuTest {
    private static Phone phone;

    @BeforeClass
    public static void start() throws IOException {
        // A free port is found and then released, so the registry lookup in the Bluetooth stack
        // has nothing to reach.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("bluecove.stack", "emulator");
        System.setProperty("bluecove.emu.rmiRegistryHost", "localhost");
        System.setProperty("bluecove.emu.rmiRegistryPort", String.valueOf(closedPort));
        phone = Phone.start();
        phone.setKeys(KEYS);
    }

    @Before
    public void home() {
        phone.home();
    }

    private void messageThenBack(String text) {
        phone.waitForScreen("Client.MessageCanvas");
        assertEquals(text, phone.message());
        phone.press(SOFT_RIGHT);
        phone.waitForScreen("Client.MainMenuCanvas");
    }

    @Test
    public void helpShowsItsLinesAndBackReturns() {
        // Three DOWNs reach the fourth entry, Help; four reach About, and one reaches Bluetooth
        // game.
        phone.press(DOWN, DOWN, DOWN, FIRE);
        messageThenBack("Place a disc so that it encloses\\na line of your opponent's discs;\\n"
            + "the enclosed discs turn to your colour.\\nArrows move the cursor, fire places.\\n"
            + "A side with no move passes.\\nMost discs at the end wins.");
    }

    @Test
    public void aboutShowsItsLinesAndBackReturns() {
        phone.press(DOWN, DOWN, DOWN, DOWN, FIRE);
        messageThenBack("Othello\\nA board game for two players,\\nagainst the phone or over Bluetooth.");
    }

    @Test
    public void bluetoothGameWithoutBluetoothSaysSo() {
        phone.press(DOWN, FIRE);
        messageThenBack("Bluetooth is not available on this phone.");
    }
}
