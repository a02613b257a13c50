/*
 * Mutable position and size that Component reads and rewrites during layout.
 */
package app.ui2;

public final class Bounds {
    public int height;
    public int posX = 0;
    public int posY = 0;
    public int width;

    public Bounds(int posX, int posY, int width, int height) {
        this.width = width;
        this.height = height;
    }
}
