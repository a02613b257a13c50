package app.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import storage.Storage;

public final class KeySettings {

    public static int keyLeft;
    public static int keyRight;
    public static int keyUp;
    public static int keyDown;
    public static int keySoftLeft;
    public static int keySoftRight;
    public static int keyFire;
    private static KeySettings instance = null;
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
                    keySetting.keyLeft = ds.readInt();
                    keySetting.keyRight = ds.readInt();
                    keySetting.keyUp = ds.readInt();
                    keySetting.keyDown = ds.readInt();
                    keySetting.keySoftLeft = ds.readInt();
                    keySetting.keySoftRight = ds.readInt();
                    keySetting.keyFire = ds.readInt();
                } catch (Exception iex) {
                }
            } catch (Exception iex3) {
            }

            keyLeft = keySetting.keyLeft;
            keyRight = keySetting.keyRight;
            keyUp = keySetting.keyUp;
            keyDown = keySetting.keyDown;
            keySoftLeft = keySetting.keySoftLeft;
            keySoftRight = keySetting.keySoftRight;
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

    public static int mapKey(int key) {
        if (keyUp == key) {
            return 1;
        }

        if (keyDown == key) {
            return 6;
        }

        if (keySoftLeft == key) {
            return 2;
        }

        if (keySoftRight == key) {
            return 5;
        }

        if (keyFire == key) {
            return 8;
        }

        if (keyLeft == key) {
            return 9;
        }

        if (keyRight == key) {
            return 10;
        }

        return unmappedKey;
    }

    public final void save() {
        KeySettingsData data = new KeySettingsData(this);
        data.keyLeft = keyLeft;
        data.keyRight = keyRight;
        data.keyUp = keyUp;
        data.keyDown = keyDown;
        data.keySoftLeft = keySoftLeft;
        data.keySoftRight = keySoftRight;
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
