/*
 * Checks TextWrapper.wrap against the headless phone's default font. A newline forces a break, and
 * a text wider than the width is cut into lines that each fit and that join back to the same text.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/** Wrapping with the fonts of MicroEmulator's headless phone. */
public class TextWrapperTest {
    private static Font font;

    @BeforeClass
    public static void phone() {
        Headless.main(new String[] {"--quiet", "Client.Application"});
        // The font is read after the phone starts, since the lcdui fonts come from the running
        // emulator.
        font = Font.getDefaultFont();
    }

    @Test
    public void aLineBreakStartsANewLine() {
        assertArrayEquals(new String[] {"Yes", "No"}, TextWrapper.wrap("Yes\nNo", 200, font));
    }

    @Test
    public void aLongLineIsCutToTheWidthAndNothingIsLost() {
        String text = "The opponent does not want to restart the game.";
        // A third of the text's full width forces at least three lines.
        int width = font.stringWidth(text) / 3;
        String[] lines = TextWrapper.wrap(text, width, font);
        assertTrue(lines.length >= 3);
        for (String line : lines) assertTrue(line, font.stringWidth(line) <= width);
        // Joining with no separator must give the text back, so wrapping may neither drop nor add
        // any character, spaces included.
        assertEquals(text, String.join("", lines));
    }
}
