/*
 * Holds the seven chosen key codes as static fields, persists them as one Storage record named
 * KeySetting and turns raw key codes into Canvas game actions. load and save both go through
 * KeySettingsData, so they share one field order. The fields stay 0 until load or the key setting
 * screen sets them.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;

import storage.Storage;

public final class KeySettings {

    public static int keySoftLeft;
    public static int keySoftRight;
    public static int keyUp;
    public static int keyDown;
    public static int keyLeft;
    public static int keyRight;
    public static int keyFire;
    private static KeySettings instance = null;
    /**
     * Returned by mapKey for a code that matches no stored key.
     */
    public static int unmappedKey = 0xFFFFFF;

    public static KeySettings getInstance() {
        if (null == instance) {
            instance = new KeySettings();
        }

        return instance;
    }

    private Storage store;
    private static final String KEYSTORENAME = "KeySetting";

    private KeySettings() {
    }

    /**
     * Returns false only when no record exists; otherwise it returns true even if reading failed,
     * because fields not read stay 0 and are still copied: a record cut after four ints leaves
     * left, right and fire at 0.
     */
    public final boolean load() {
        this.store = Storage.openExisting(KEYSTORENAME);
        if (null != this.store) {
            KeySettingsData keySetting = new KeySettingsData(this);
            InputStream stream = this.store.openInput();
            try {
                byte[] buf = new byte[stream.available()];
                stream.read(buf);
                ByteArrayInputStream is = new ByteArrayInputStream(buf);
                DataInputStream ds = new DataInputStream(is);
                try {
                    keySetting.keySoftLeft = ds.readInt();
                    keySetting.keySoftRight = ds.readInt();
                    keySetting.keyUp = ds.readInt();
                    keySetting.keyDown = ds.readInt();
                    keySetting.keyLeft = ds.readInt();
                    keySetting.keyRight = ds.readInt();
                    keySetting.keyFire = ds.readInt();
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }

            keySoftLeft = keySetting.keySoftLeft;
            keySoftRight = keySetting.keySoftRight;
            keyUp = keySetting.keyUp;
            keyDown = keySetting.keyDown;
            keyLeft = keySetting.keyLeft;
            keyRight = keySetting.keyRight;
            keyFire = keySetting.keyFire;

            this.store.close();
            return true;
        }
        return false;
    }

    // soft key codes per platform; built but not used
    static {
        Object[][] keysMap = {
            {"Nokia", new Integer(-6), new Integer(-7)},
            {"ricsson", new Integer(-6), new Integer(-7)},
            {"iemens", new Integer(-1), new Integer(-4)},
            {"otorola", new Integer(-21), new Integer(-22)},
            {"harp", new Integer(-21), new Integer(-22)},
            {"j2me", new Integer(-6), new Integer(-7)}
        };
    }

    /**
     * Checks run in this order and the first match wins, so if two roles share a code the earlier
     * role takes it; the soft keys map to GAME_A and GAME_B.
     */
    public static int mapKey(int key) {
        if (keyUp == key) {
            return Canvas.UP;
        }

        if (keyDown == key) {
            return Canvas.DOWN;
        }

        if (keyLeft == key) {
            return Canvas.LEFT;
        }

        if (keyRight == key) {
            return Canvas.RIGHT;
        }

        if (keyFire == key) {
            return Canvas.FIRE;
        }

        if (keySoftLeft == key) {
            return Canvas.GAME_A;
        }

        if (keySoftRight == key) {
            return Canvas.GAME_B;
        }

        return unmappedKey;
    }

    /**
     * Creates the record on first save and opens the existing one afterwards, then writes the 28
     * bytes built by KeySettingsData.
     */
    public final void save() {
        KeySettingsData data = new KeySettingsData(this);
        data.keySoftLeft = keySoftLeft;
        data.keySoftRight = keySoftRight;
        data.keyUp = keyUp;
        data.keyDown = keyDown;
        data.keyLeft = keyLeft;
        data.keyRight = keyRight;
        data.keyFire = keyFire;
        byte[] bytes = data.toBytes();
        if (!Storage.isAvailable(KEYSTORENAME)) {
            this.store = Storage.create(KEYSTORENAME);
        } else {
            this.store = Storage.openExisting(KEYSTORENAME);
        }
        this.store.write(bytes, 0, bytes.length);
        this.store.close();
    }
}
