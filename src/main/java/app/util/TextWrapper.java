/*
 * Splits text into lines that fit a pixel width in a given font, breaking at explicit newlines and
 * otherwise by character count, without regard to word boundaries.
 */
package app.util;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextWrapper {
    /**
     * Returns how many characters from offset go on the next line, counting a newline that ends
     * it. It guesses from the width of one reference glyph, then grows while the substring still
     * fits: width 100 and glyph width 10 guess 10, and if 11 characters measure over 100 the
     * result is 10. A newline before that limit wins, so for "ab\ncd" it returns 3.
     */
    private static int measureLine(String text, int offset, int width, Font font) {
        if (width <= 0) {
            return 0;
        }
        int charWidth = font.charWidth('\u5e57');

        int chars = width / charWidth;

        int length = text.length() - offset;

        int rstLength = chars >= length ? length : chars;

        for (; rstLength < length; rstLength++) {
            if (font.substringWidth(text, offset, rstLength) > width) {
                rstLength--;
                break;
            }
        }

        int cr = text.indexOf('\n', offset);
        if (cr >= 0) {
            cr = (cr - offset) + 1;
        }
        if (rstLength > length) {
            rstLength = length;
        }
        if (cr < 0) {
            return rstLength;
        }
        if (cr < rstLength) {
            return cr;
        }
        return rstLength;
    }

    public static String[] wrap(String text, int width, Font font) {
        Vector vector = new Vector();
        int length = text.length();
        int offset = 0;

        while (offset < length) {
            int line = measureLine(text, offset, width, font);

            // A line ending in its newline is stored without it, but offset still moves past the
            // newline.
            if ('\n' == text.charAt((offset + line) - 1)) {
                vector.addElement(text.substring(offset, (offset + line) - 1));
            } else {
                vector.addElement(text.substring(offset, offset + line));
            }

            offset += line;
        }

        String[] lines = new String[vector.size()];

        for (int i = 0; i < lines.length; i++) {
            lines[i] = (String) vector.elementAt(i);
        }

        return lines;
    }
}
