/*
 * Covers the first start, changing the key settings, a later start that reloads them, and Exit.
 * The record stores are kept as files under a temporary user.home. The tests run in name order and
 * build on each other: keys saved by the first two are read by a second JVM in the third, which
 * the fourth then exits.
 */
package jobs;

import static jobs.Phone.DOWN;
import static jobs.Phone.FIRE;
import static jobs.Phone.KEYS;
import static jobs.Phone.SOFT_LEFT;
import static jobs.Phone.UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.Files;

import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Start, key settings and Exit, with the record stores kept in files so that a later start finds them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    /** Digit keys, for setting the keys anew. */
    private static final int[] DIGITS = {'1', '2', '3', '4', '5', '6', '7'};

    /**
     * The temporary directory shared by both JVMs, so the later start finds the files written by
     * the first.
     */
    private static String home;
    private static Phone phone;
    private static Phone later;

    @BeforeClass
    public static void start() throws IOException {
        home = Files.createTempDirectory("phone").toString();
        System.setProperty("user.home", home);
        phone = Phone.start("--rms", "file");
    }

    @AfterClass
    public static void stop() {
        if (null != later) later.stop();
    }

    private static int[] savedKeys() throws Exception {
        // false means the store must already exist; its first record holds seven ints in the same
        // order as the key setup screen.
        RecordStore store = RecordStore.openRecordStore("KeySetting", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.enumerateRecords(null, null, false).nextRecord()));
        int[] keys = new int[7];
        for (int i = 0; i < keys.length; i++) keys[i] = in.readInt();
        store.closeRecordStore();
        return keys;
    }

    @Test
    public void firstStartAsksForEachKeyTwiceAndSavesThem() throws Exception {
        assertEquals("app.util.KeySettingScreen", phone.screen());
        // SOFT_LEFT is the first press for the first key and UP the differing second press, so the
        // step stays at 0.
        phone.press(SOFT_LEFT, UP);
        assertEquals("a second press that differs steps back", "0", phone.get("canvas.component.stepIndex"));
        phone.setKeys(KEYS);
        phone.waitForScreen("Client.MainMenuCanvas");
        assertArrayEquals(KEYS, savedKeys());
        assertEquals("Othello", phone.get("mainForm.menu.title"));
        String[] entries = {"Play the phone", "Bluetooth game", "Key settings", "Help", "About", "Exit"};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], phone.get("mainForm.menu.items." + i + ".text"));
        }
    }

    @Test
    public void keySettingsAgainSavesTheNewKeys() throws Exception {
        phone.press(DOWN, DOWN, FIRE);
        phone.waitForScreen("app.util.KeySettingScreen");
        // The digits '1' to '7' take the places of the KEYS order, so FIRE becomes '7'.
        phone.setKeys(DIGITS);
        phone.waitForScreen("Client.MainMenuCanvas");
        assertArrayEquals(DIGITS, savedKeys());
    }

    @Test
    public void laterStartLoadsTheKeysAndShowsTheMainMenu() throws IOException {
        // JVM options come before "--", and MicroEmulator's arguments after it, so the new JVM
        // uses the same home and file-based stores.
        later = Phone.startRemote("-Duser.home=" + home, "--", "--rms", "file");
        later.waitForScreen("Client.MainMenuCanvas");
        // 55 is the code of '7', the key set for fire by the previous test.
        assertEquals("55", later.ask("get app.util.KeySettings keyFire"));
    }

    @Test
    public void mainMenuExitEndsTheMidlet() {
        // By the KEYS order, '3' is now UP and '7' is FIRE; from the first menu entry this is
        // expected to reach and pick Exit.
        later.press('3', '7');
        assertNotEquals(Phone.APP, later.ask("midlet"));
    }
}
