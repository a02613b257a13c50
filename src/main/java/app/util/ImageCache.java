/*
 * Loads images from Storage by name and keeps each one that decodes in a shared table for reuse.
 */
package app.util;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import storage.Storage;

public final class ImageCache {

    private static ImageCache instance = null;
    private Hashtable images;

    public static ImageCache getInstance() {
        if (null == instance) {
            instance = new ImageCache();
        }
        return instance;
    }

    private ImageCache() {
        this.images = new Hashtable();
    }

    /**
     * A failed load is not cached, so a missing or undecodable image is retried on every call and
     * returns null each time.
     */
    public final Image get(String key) {
        Image img = null;
        if (0 < this.images.size() && (img = (Image) this.images.get(key)) != null) {
            return img;
        }

        img = loadImage(key);
        if (null != img) {
            this.images.put(key, img);
            return img;
        }
        return img;
    }

    /**
     * Decoding errors are swallowed and give null; the storage entry is closed whenever it was
     * opened.
     */
    private static Image loadImage(String file) {
        Image img = null;
        Storage storage = Storage.openExisting(file);
        if (null != storage) {
            InputStream is = storage.openInput();
            if (null != is) {
                try {
                    img = Image.createImage(is);
                } catch (Exception ex) {
                }
            }
            storage.close();
        }
        return img;
    }
}
