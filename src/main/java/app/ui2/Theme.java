/*
 * Static fonts, colours and spacing values shared by the UI, plus a helper that builds colour
 * gradients.
 */
package app.ui2;

import javax.microedition.lcdui.Font;

public final class Theme {

    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static int backgroundColor = 0xffbed6e0;
    public static int highlightColor = 0xff0000ff;
    private static Theme instance = null;
    public static int margin = 8;
    public static int gap = 2;
    public static int stroke = 1;

    public static Theme getInstance() {
        if (null == instance) {
            instance = new Theme();
        }
        return instance;
    }

    public static int getBackgroundColor() {
        return backgroundColor;
    }

    public static int getHighlightColor() {
        return highlightColor;
    }

    /**
     * Returns steps colours moving each channel from color toward 0xC8, with no alpha bits. For
     * 0x0000FF and 4 steps the red and green step is 50 and the blue step is -13 because integer
     * division truncates, so the last entry is red and green 150 and blue 216, one step short of
     * 0xC8. Zero steps throws ArithmeticException.
     */
    public static int[] createGradient(int steps, int color) {
        int[] gradient = new int[steps];
        int red = color >> 16 & 0xFF;
        int green = color >> 8 & 0xFF;
        int blue = color & 0xFF;
        int redStep = (0xC8 - red) / steps;
        int greenStep = (0xC8 - green) / steps;
        int blueStep = (0xC8 - blue) / steps;

        for (int i = 0; i < steps; i++) {
            gradient[i] = (red + i * redStep) << 16 | (green + i * greenStep) << 8 | (blue + i * blueStep);
        }
        return gradient;
    }

    private Theme() {
    }
}
