/*
 * Base for anything AppCanvas can show: it keeps a Bounds, paints in its own coordinates and may
 * override the animation, key and buffer hooks, whose defaults do nothing and return false. layout
 * places the component inside a given rectangle according to its alignment flags.
 */
package app.ui2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Component {

    /**
     * Alignment and stretch flags from the one-argument constructor; the sized constructor leaves
     * 0, which makes layout keep the size and move to the given origin.
     */
    private int alignment = 0;
    protected Bounds bounds = null;

    public Component(int width, int height) {
        bounds = new Bounds(0, 0, width, height);
    }

    /**
     * Starts at zero size; layout gives it a size only through the stretch flags.
     */
    public Component(int flags) {
        bounds = new Bounds(0, 0, 0, 0);
        alignment = flags;
    }

    public abstract void paint(Graphics g);

    /**
     * AppCanvas calls advanceAnimation on a tick only while this returns true, and a true result
     * from advanceAnimation requests a repaint.
     */
    public boolean isAnimated() {
        return false;
    }

    public boolean advanceAnimation() {
        return false;
    }

    /**
     * Returning true makes AppCanvas repaint after the key.
     */
    public boolean handleKey(int key) {
        return false;
    }

    public void onImageChanged(Image buf) {
    }

    public final int getFlags() {
        return this.alignment;
    }

    public final int getX() {
        return this.bounds.posX;
    }

    public final int getY() {
        return this.bounds.posY;
    }

    public final void setPosition(int x, int y) {
        this.bounds.posX = x;
        this.bounds.posY = y;
    }

    public int getHeight() {
        return this.bounds.height;
    }

    public int getWidth() {
        return this.bounds.width;
    }

    // 2048 / 8192 stretch horizontally / vertically; the low bits select the alignment
    public void layout(int posX, int posY, int width, int height) {
        // Stretching runs first, so the alignment below works on the new size; a stretched and
        // centered component simply lands on the given position.
        if (2048 == (this.alignment & 2048)) {
            this.bounds.posX = posX;
            this.bounds.width = width;
        }

        if (8192 == (this.alignment & 8192)) {
            this.bounds.posY = posY;
            this.bounds.height = height;
        }

        // The combined bits are tested first so 3 means centre: x 0, width 240 and a component 100
        // wide give posX = 70; 1 keeps the left edge and 2 aligns the right edge.
        if (3 == (this.alignment & 3)) {
            this.bounds.posX = posX + ((width - this.bounds.width) / 2);
        } else if (1 == (this.alignment & 1)) {
            this.bounds.posX = posX;
        } else if (2 == (this.alignment & 2)) {
            this.bounds.posX = (posX + width) - this.bounds.width;
        }

        // Vertical counterpart, using 48, 16 and 32.
        if (48 == (this.alignment & 48)) {
            this.bounds.posY = posY + ((height - this.bounds.height) / 2);
        } else if (16 == (this.alignment & 16)) {
            this.bounds.posY = posY;
        } else if (32 == (this.alignment & 32)) {
            this.bounds.posY = (posY + height) - this.bounds.height;
        }

        // Without any flags the size is kept and the component sits at the given origin.
        if (0 == this.alignment) {
            this.bounds.posX = posX;
            this.bounds.posY = posY;
        }
    }
}
