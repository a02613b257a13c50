/*
 * Full-screen MIDP canvas, created once, that shows one Component at a time through an off-screen
 * buffer. run() re-queues itself with Display.callSerially, so about every 100 ms it advances any
 * screen transition and the component's animation, and asks for a repaint when something changed.
 * paint() rebuilds the buffer when the canvas size differs. It then either draws the next slice of
 * a transition image over the old buffer contents or repaints the component into the buffer, and
 * finally copies the buffer to the screen. show() swaps components and starts a slide-in when one
 * was already displayed.
 */
package app.ui2;

import app.util.KeySettings;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AppCanvas extends Canvas implements Runnable {
    private Display display = null;
    private Component component = null;
    private Image buffer = null;
    /**
     * Repaint requests: clearPending is raised when a transition ends, keyPending after a handled
     * key and dirty after an animation step; paint clears whichever one it served.
     */
    private boolean clearPending = false;
    private boolean dirty = false;
    private boolean keyPending = false;
    private boolean running = false;
    /**
     * Screenshot of the incoming component; while it is non-null a transition is running, keys are
     * ignored and paint draws slices instead of the component.
     */
    private Image transitionImage = null;
    /**
     * Transition shape (paint handles 1, 2, 5 and 6), quarter slices revealed so far (0 to 4) and
     * the horizontal drawing anchor.
     */
    private int transitionType = 1;
    private int transitionStep = 0;
    private int transitionX;
    private int transitionOffset;

    private static AppCanvas instance = null;

    /**
     * Lazily creates the single canvas; a null display before the first creation returns null, and
     * later calls ignore their argument and return the same instance.
     */
    public static AppCanvas getInstance(Display display) {
        if (display != null && instance == null) {
            instance = new AppCanvas(display);
        }

        return instance;
    }

    private AppCanvas(Display display) {
        this.display = display;
        this.running = true;

        setFullScreenMode(true);

        // Queues the first tick; from then on run() re-queues itself.
        display.callSerially(this);
    }

    protected final void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();

        // A missing or wrongly sized buffer (first paint, or after sizeChanged) is recreated, and
        // the component is laid out again to fill the canvas.
        if (this.buffer == null || this.buffer.getWidth() != width || this.buffer.getHeight() != height) {
            this.buffer = Image.createImage(width, height);

            if (null != this.component) {
                this.component.layout(0, 0, width, height);
            }
        }

        if (this.transitionImage != null) { // transition in progress
            // The buffer still holds the previous screen, so each step only draws more of the new
            // image over it; the component itself is not painted until the transition ends.
            Graphics offGraphics = this.buffer.getGraphics();

            switch (this.transitionType) {
                // Reveal from the bottom: with h = 320 a slice is 80, so at step 2 the image is
                // drawn at y = 160 and clipped to the 160 rows below, which shows its top half.
                case 1: {
                    int h = this.transitionImage.getHeight();
                    int w = this.transitionImage.getWidth();
                    int offset = (h / 4);
                    int y = 0 + h - (offset * this.transitionStep);
                    offGraphics.setClip(this.transitionX, y, w, offset * this.transitionStep);
                    offGraphics.drawImage(this.transitionImage, this.transitionX, y, Graphics.TOP | Graphics.LEFT);
                }
                break;
                // Slide in from the right, the type show() uses: with width 240 a slice is 60 and
                // transitionX starts at 240, so step 1 draws the image's leftmost 60 columns at x
                // = 180 and step 4 draws all 240 at x = 0.
                case 2: {
                    int srcH = this.transitionImage.getHeight();
                    int srcW = (this.transitionImage.getWidth() / 4);
                    int x = this.transitionX - (srcW * this.transitionStep);
                    offGraphics.drawRegion(this.transitionImage, 0, 0, srcW * this.transitionStep, srcH, 0, x, 0, Graphics.TOP | Graphics.LEFT);
                }
                break;
                // Draws the rightmost slice*step columns of the image at transitionX, widening the
                // visible part by one quarter per step.
                case 5: {
                    int srcH = this.transitionImage.getHeight();
                    int srcW = this.transitionImage.getWidth();

                    int slice = srcW / 4;
                    int x = this.transitionX;
                    int visible = slice * this.transitionStep;
                    int srcX = srcW - visible;
                    offGraphics.drawRegion(this.transitionImage, srcX, 0, visible, srcH, 0, x, 0, Graphics.TOP | Graphics.LEFT);
                }
                break;
                // Mirror of case 1 from the top: the image is placed offset*step - h above its
                // final spot and clipped to the rows already uncovered.
                case 6: {
                    int h = this.transitionImage.getHeight();
                    int w = this.transitionImage.getWidth();
                    int offset = (h / 4);
                    int y = (0 + offset * this.transitionStep) - h;
                    offGraphics.setClip(this.transitionX, 0, w, offset * this.transitionStep);
                    offGraphics.drawImage(this.transitionImage, this.transitionX, y, Graphics.TOP | Graphics.LEFT);
                }
                break;
            }

            drawBuffer(this.buffer, g);
            return;
        }

        // Outside a transition every branch repaints the whole component into the buffer; they
        // differ only in which pending flag they clear, and a plain repaint with no flag set also
        // takes this first branch.
        if (this.clearPending || this.keyPending || !this.dirty) {
            Graphics offscreenGraphics = this.buffer.getGraphics();
            // Resets any translation so the component's offset is applied from the buffer origin.
            offscreenGraphics.translate(-offscreenGraphics.getTranslateX(), -offscreenGraphics.getTranslateY());

            if (!this.clearPending) {
                this.keyPending = false;

                if (this.component != null) {
                    // The component paints in its own coordinates, clipped to its size;
                    // translation and clip are then put back to the full canvas.
                    offscreenGraphics.translate(this.component.getX(), this.component.getY());
                    offscreenGraphics.setClip(0, 0, this.component.getWidth(), this.component.getHeight());
                    this.component.paint(offscreenGraphics);
                    offscreenGraphics.translate(-offscreenGraphics.getTranslateX(), -offscreenGraphics.getTranslateY());
                    offscreenGraphics.setClip(0, 0, width, height);
                }
            } else {
                this.clearPending = false;

                if (this.component != null) {
                    offscreenGraphics.translate(this.component.getX(), this.component.getY());
                    offscreenGraphics.setClip(0, 0, this.component.getWidth(), this.component.getHeight());
                    this.component.paint(offscreenGraphics);
                    offscreenGraphics.translate(-offscreenGraphics.getTranslateX(), -offscreenGraphics.getTranslateY());
                    offscreenGraphics.setClip(0, 0, width, height);
                }
            }

            drawBuffer(this.buffer, g);
        } else {
            Graphics offG = this.buffer.getGraphics();
            this.dirty = false;

            if (this.component != null) {
                offG.translate(component.getX(), component.getY());
                offG.setClip(0, 0, component.getWidth(), component.getHeight());
                this.component.paint(offG);
                offG.translate(-offG.getTranslateX(), -offG.getTranslateY());
                offG.setClip(0, 0, width, height);
            }

            drawBuffer(this.buffer, g);
        }
    }

    private static void drawBuffer(Image buffer, Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    public final int getWidth() {
        return super.getWidth();
    }

    public final int getHeight() {
        return super.getHeight();
    }

    /**
     * Null is ignored. When the canvas is not on screen, or no component was shown yet, the new
     * one is installed at once. Otherwise it is painted into a fresh full-size image that becomes
     * the transition source, and it becomes the current component right away while run() plays the
     * slide.
     */
    public final void show(Component component) {
        if (null != component) {
            // The buffer passed here is null until the first paint has run.
            component.onImageChanged(this.buffer);
            component.layout(0, 0, this.getWidth(), this.getHeight());
            Displayable current = this.display.getCurrent();

            if (current != this) {
                this.display.setCurrent(this);
                // Forgetting the old component makes the check below install the new one without a
                // transition.
                this.component = null;
            }

            if (this.component == null) {
                this.component = component;
                this.repaint();
                return;
            }

            int width = this.getWidth();
            int height = this.getHeight();

            Image img = Image.createImage(width, height);
            Graphics g = img.getGraphics();
            // Painted at the origin with no translation or clip, at the size just set by layout.
            component.paint(g);

            g.setColor(0x000000);
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, width, height);
            g.drawRect(0, 0, width, height);

            // Slide from the right, starting with nothing revealed; see paint case 2.
            this.transitionType = 2;
            this.transitionStep = 0;
            this.transitionX = this.getWidth();
            this.transitionOffset = 0;
            this.transitionImage = img;

            this.component = component;
        }
    }

    /**
     * One tick: sleep about 100 ms, advance the transition step and the component animation,
     * request a repaint if anything changed, then queue the next tick.
     */
    public final void run() {
        if (this.running) {
            try {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                }

                Displayable current = display.getCurrent();

                // Nothing advances while no displayable is current or no component is set.
                if (current != null && null != this.component) {
                    if (this.transitionImage != null) {
                        this.transitionStep++;

                        // Steps 1 to 4 are drawn; the fifth tick ends the transition and raises
                        // clearPending so the next paint draws the new component normally, which
                        // puts a transition at roughly half a second.
                        if (this.transitionStep > 4) {
                            this.transitionImage = null;
                            this.clearPending = true;
                        }
                    }

                    if (this.component != null && this.component.isAnimated()) {
                        boolean animationStepDone = this.component.advanceAnimation();

                        if (animationStepDone) {
                            this.dirty = true;
                        }
                    }

                    if (this.clearPending || this.transitionImage != null || this.dirty) {
                        repaint();
                    }
                }
            } catch (Throwable t) {
                // all errors are swallowed so the loop keeps running
            }

            display.callSerially(this);
        }
    }

    /**
     * Drops the buffer so the next paint recreates it at the new size, and lays the component out
     * for the new size right away.
     */
    protected final void sizeChanged(int w, int h) {
        this.buffer = null;

        if (this.component != null) {
            this.component.layout(0, 0, w, h);
        }
        try {
            System.gc();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    protected final void pointerDragged(int x, int y) {
    }

    protected final void pointerPressed(int x, int y) {
    }

    protected final void pointerReleased(int x, int y) {
        if (this.transitionImage != null) {
            return;
        }
    }

    /**
     * Ignored during a transition; a key the component reports as handled marks keyPending so the
     * next paint redraws it.
     */
    protected final void keyPressed(int key) {
        if (this.transitionImage != null) {
            return;
        }

        if (this.component != null) {
            boolean handled = this.component.handleKey(key);

            if (handled) {
                this.keyPending = true;
                repaint();
            }
        }
    }

    /**
     * Ignored during a transition; otherwise the raw code goes through KeySettings.mapKey.
     */
    protected final void keyRepeated(int key) {
        if (this.transitionImage != null) {
            return;
        }

        int gmKey = KeySettings.mapKey(key);
        if (KeySettings.unmappedKey == gmKey) {
            return;
        }
    }

    protected final void keyReleased(int key) {
        if (this.transitionImage != null) {
            return;
        }

        int gmKey = KeySettings.mapKey(key);
        if (KeySettings.unmappedKey == gmKey) {
            return;
        }
    }
}
