package app.ui2;

import javax.microedition.lcdui.Font;

public final class Theme {

    public static Font font = Font.getFont(0, 0, 8);
    public static Font largeFont = Font.getFont(0, 0, 8);
    private static int backgroundColor = -4270368;
    public static int highlightColor = -16776961;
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

    public static int[] createGradient(int srcColor, int dstColor) {
        int[] gradient = new int[srcColor];
        int red = dstColor >> 16 & 0xFF;
        int green = dstColor >> 8 & 0xFF;
        int blue = dstColor & 0xFF;
        int r0r = (0xC8 - red) / srcColor;
        int g0r = (0xC8 - green) / srcColor;
        int b0r = (0xC8 - blue) / srcColor;

        for (int i = 0; i < srcColor; i++) {
            gradient[i] = (red + i * r0r) << 16 | (green + i * g0r) << 8 | (blue + i * b0r);
        }
        return gradient;
    }

    private Theme() {
    }
}
