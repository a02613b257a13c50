/*
 * Plain holder for the seven key codes that serializes them as consecutive big-endian ints through
 * a reusable in-memory stream.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

final class KeySettingsData {
    public int keySoftLeft;
    public int keySoftRight;
    public int keyUp;
    public int keyDown;
    public int keyLeft;
    public int keyRight;
    public int keyFire;
    private ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
    private DataOutputStream dataOS = new DataOutputStream(this.byteArrayOS);

    public KeySettingsData(KeySettings settings) {
    }

    /**
     * Writes soft left, soft right, up, down, left, right and fire, the order KeySettings.load
     * reads back, for 28 bytes in all; the reset lets repeated calls start empty, and an I/O error
     * yields null.
     */
    public final byte[] toBytes() {
        try {
            this.byteArrayOS.reset();
            this.dataOS.writeInt(this.keySoftLeft);
            this.dataOS.writeInt(this.keySoftRight);
            this.dataOS.writeInt(this.keyUp);
            this.dataOS.writeInt(this.keyDown);
            this.dataOS.writeInt(this.keyLeft);
            this.dataOS.writeInt(this.keyRight);
            this.dataOS.writeInt(this.keyFire);
        } catch (Exception io) {
            return null;
        }

        return this.byteArrayOS.toByteArray();
    }
}
