/*
 * Full-screen wizard that has the user press, then press again, each of seven keys, storing them
 * in the static KeySettings fields as it goes. Each press advances or rewinds stepIndex, which
 * picks both the instruction label and where a blinking arrow points on a keyboard picture. The
 * arrow blinks through the canvas animation hooks. Once the fire key is confirmed, the settings
 * are saved and the main form is shown.
 */
package app.util;

import app.ui2.Component;
import localization.Localizer;
import Client.Application;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class KeySettingScreen extends Component {

    /**
     * Fourteen localized instructions, one per step.
     */
    private String[] labels;
    /**
     * x, y pairs relative to the keyboard image's top-left corner, one pair per key; both steps of
     * a key share the same pair.
     */
    private int[] cursorPositions = {23, 5, 135, 5, 80, 5, 80, 47, 59, 26, 99, 26, 80, 26};
    private int stepIndex = 0;
    private Image keyboardImage;
    private Image arrowImage;
    /**
     * Blink state; advanceAnimation flips arrowVisible on every fourth call.
     */
    private boolean arrowVisible = true;
    private int blinkCounter = 0;

    public KeySettingScreen(int w, int h) {
        super(w, h);

        this.keyboardImage = ImageCache.getInstance().get("keyboard.png");
        this.arrowImage = ImageCache.getInstance().get("arrow.png");

        this.labels = new String[14];

        Localizer localizer = Localizer.getInstance();
        this.labels[0] = localizer.translate("KeysettingStr1");
        this.labels[1] = localizer.translate("KeysettingStr2");
        this.labels[2] = localizer.translate("KeysettingStr3");
        this.labels[3] = localizer.translate("KeysettingStr4");
        this.labels[4] = localizer.translate("KeysettingStr5");
        this.labels[5] = localizer.translate("KeysettingStr6");
        this.labels[6] = localizer.translate("KeysettingStr7");
        this.labels[7] = localizer.translate("KeysettingStr8");
        this.labels[8] = localizer.translate("KeysettingStr9");
        this.labels[9] = localizer.translate("KeysettingStr10");
        this.labels[10] = localizer.translate("KeysettingStr11");
        this.labels[11] = localizer.translate("KeysettingStr12");
        this.labels[12] = localizer.translate("KeysettingStr13");
        this.labels[13] = localizer.translate("KeysettingStr14");
    }

    public final boolean isAnimated() {
        return true;
    }

    /**
     * Reports a change only when the arrow flips, so AppCanvas repaints on every fourth tick.
     */
    public final boolean advanceAnimation() {
        this.blinkCounter++;
        if (0 == this.blinkCounter % 4) {
            this.arrowVisible = !this.arrowVisible;
            return true;
        }

        return false;
    }

    public final void paint(Graphics g) {
        int w = this.getWidth();
        int h = this.getHeight();

        g.setColor(0x6464FF);
        g.fillRect(0, 0, w, h);

        int kbX = (w - this.keyboardImage.getWidth()) / 2;
        int kbY = (h - this.keyboardImage.getHeight()) / 2;

        g.drawImage(this.keyboardImage, kbX, kbY, Graphics.TOP | Graphics.LEFT);

        if (this.arrowVisible) {
            int stepOffset;
            // Rounds an odd step down to even so both steps of a key use the same pair: step 5
            // uses entries 4 and 5, the point (80, 5).
            if ((this.stepIndex % 2) == 1) {
                stepOffset = this.stepIndex - 1;
            } else {
                stepOffset = this.stepIndex;
            }

            // The arrow is centered horizontally on the point, with its bottom edge touching it.
            int arrowX = kbX + this.cursorPositions[stepOffset] - (this.arrowImage.getWidth() / 2);
            int arrowY = kbY + this.cursorPositions[stepOffset + 1] - this.arrowImage.getHeight();

            g.drawImage(this.arrowImage, arrowX, arrowY, Graphics.TOP | Graphics.LEFT);
        }

        g.setColor(0xffffff);

        // The label starts at the left edge, 8 pixels below the centered keyboard.
        g.drawString(this.labels[this.stepIndex], 0, (h / 2) + (this.keyboardImage.getHeight() / 2) + 8, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Always returns true, so AppCanvas repaints after every key. The step pairs cover soft left,
     * soft right, up, down, left, right and fire in that order, and each record step writes its
     * KeySettings field at once, before confirmation.
     */
    public final boolean handleKey(int key) {
        // even steps record a key, odd steps ask for the same key again; a mismatch goes back one step
        switch (this.stepIndex) {
            case 0: {
                KeySettings.keySoftLeft = key;
                this.stepIndex++;
            }
            break;
            case 1: {
                if (KeySettings.keySoftLeft == key) {
                    this.stepIndex++;
                    break;
                }

                this.stepIndex--;
            }
            break;
            case 2: {
                KeySettings.keySoftRight = key;
                this.stepIndex++;
            }
            break;
            case 3: {
                if (KeySettings.keySoftRight == key) {
                    this.stepIndex++;
                    break;
                }

                this.stepIndex--;
            }
            break;
            case 4: {
                KeySettings.keyUp = key;
                this.stepIndex++;
            }
            break;
            case 5: {
                if (KeySettings.keyUp == key) {
                    this.stepIndex++;
                    break;
                }

                this.stepIndex--;
            }
            break;
            case 6: {
                KeySettings.keyDown = key;
                this.stepIndex++;
            }
            break;
            case 7: {
                if (KeySettings.keyDown == key) {
                    this.stepIndex++;
                    break;
                }

                this.stepIndex--;
            }
            break;
            case 8: {
                KeySettings.keyLeft = key;
                this.stepIndex++;
            }
            break;
            case 9: {
                if (KeySettings.keyLeft == key) {
                    this.stepIndex++;
                    break;
                }

                this.stepIndex--;
            }
            break;
            case 10: {
                KeySettings.keyRight = key;
                this.stepIndex++;
            }
            break;
            case 11: {
                if (KeySettings.keyRight == key) {
                    this.stepIndex++;
                    break;
                }

                this.stepIndex--;
            }
            break;
            case 12: {
                KeySettings.keyFire = key;
                this.stepIndex++;
            }
            break;
            // Step 13, the fire confirmation: a match saves all seven codes, resets the wizard to
            // step 0 for its next use and hands over to the main form; a mismatch returns to step
            // 12.
            default: {
                if (KeySettings.keyFire == key) {
                    KeySettings.getInstance().save();

                    this.stepIndex = 0;

                    Application.showMainForm();

                    break;
                }

                this.stepIndex--;
            }
            break;
        }

        return true;
    }
}
