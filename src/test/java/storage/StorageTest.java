/*
 * Tests record-store storage and properties files against a headless MicroEmulator phone, which is
 * started once before any test. Each test writes through Storage.create or the write helper and
 * reads back through Storage.openExisting. All tests share one phone and one temporary home
 * directory, so each test uses its own store name. Resource lookups are made through the MIDlet's
 * class loader, since that loader finds the jar's resources.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** The record stores and resources of MicroEmulator's headless phone. */
public class StorageTest {
    @BeforeClass
    public static void phone() throws Exception {
        // records kept in files: a store with a limit to its size
        System.setProperty("user.home", Files.createTempDirectory("phone").toString());
        Headless.main(new String[] {"--quiet", "--rms", "file", "Client.Application"});
    }

    /**
     * Reads byte by byte until -1, closes the storage, then decodes the bytes as UTF-8; it takes a
     * freshly opened storage.
     */
    private static String read(Storage storage) throws Exception {
        InputStream in = storage.openInput();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int c; -1 != (c = in.read());) out.write(c);
        storage.close();
        return out.toString("UTF-8");
    }

    /**
     * Writes the whole UTF-8 text in one call and closes, so each call leaves one complete record.
     */
    private static void write(Storage storage, String text) throws Exception {
        byte[] data = text.getBytes("UTF-8");
        storage.write(data, 0, data.length);
        storage.close();
    }

    @Test
    public void aWriteReplacesTheRecordAndCreateRefusesAnExistingStore() throws Exception {
        write(Storage.create("replaced"), "first");
        Storage storage = Storage.openExisting("replaced");
        byte[] slice = "a second b".getBytes("UTF-8");
        // Offset 2 and length 6 pick the bytes at indexes 2 to 7 of "a second b", which spell
        // "second".
        storage.write(slice, 2, 6);
        storage.close();
        assertEquals("second", read(Storage.openExisting("replaced")));
        RecordStore store = RecordStore.openRecordStore("replaced", false);
        // One record after two writes shows the second write replaced the first instead of adding
        // to it.
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
        assertNull(Storage.create("replaced"));
    }

    @Test
    public void aWriteTooLargeForTheStoreKeepsTheOldRecord() throws Exception {
        write(Storage.create("full"), "kept");
        Storage storage = Storage.openExisting("full");
        // 2 << 20 is 2,097,152 bytes; a write of this size returns -1.
        assertEquals(-1, storage.write(new byte[2 << 20], 0, 2 << 20));
        storage.close();
        assertEquals("kept", read(Storage.openExisting("full")));
    }

    @Test
    public void withoutARecordStoreTheMidletsResourceIsRead() throws Exception {
        // the MIDlet's own classes: MicroEmulator's class loader is what finds the jar's resources
        Class<?> storage = Class.forName("storage.Storage", true,
            MIDletBridge.getCurrentMIDlet().getClass().getClassLoader());
        Object found = storage.getMethod("openExisting", String.class).invoke(null, "languageRes.ini");
        // The class name is compared because this Class object comes from the MIDlet's loader and
        // not the test's.
        assertEquals("storage.ResourceStorage", found.getClass().getName());
        assertNull(storage.getMethod("openExisting", String.class).invoke(null, "nothing.ini"));
    }

    @Test
    public void propertiesSkipCommentsAndEmptyLinesAndKeepAnEqualsSignInTheValue() throws Exception {
        // Mixed \n and \r\n endings, a // line and an empty line should leave just two keys, split
        // at the first '='.
        write(Storage.create("settings"), "// a comment\n\nkey=a=b\r\nother=2\n");
        PropertiesStore store = PropertiesStore.open("settings", false);
        assertEquals("a=b", store.getValue("key"));
        assertEquals("2", store.getValue("other"));
        assertEquals(2, store.getProperties().size());
        store.setValue("other", "3");
        store.save();
        // Reopening shows save wrote the changed key and kept the untouched one.
        store = PropertiesStore.open("settings", false);
        assertEquals("3", store.getValue("other"));
        assertEquals("a=b", store.getValue("key"));
        store.save();
    }

    @Test
    public void aMissingPropertiesStoreIsCreatedOnlyWhenAskedFor() {
        // With false, a missing store gives null; with true, an empty store is created.
        assertNull(PropertiesStore.open("missing", false));
        PropertiesStore store = PropertiesStore.open("missing", true);
        assertEquals(0, store.getProperties().size());
        store.save();
    }
}
