/*
 * Starts MicroEmulator's headless phone once, then checks two things. The waiting screen copies
 * the game image it is given into its background, and an empty menu item can paint without
 * throwing.
 */
package app.ui;

import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/** What the screens draw, in MicroEmulator's headless phone. */
public class PaintTest {
    @BeforeClass
    public static void phone() {
        // The lcdui Image and Graphics calls below run on the phone started here.
        Headless.main(new String[] {"--quiet", "Client.Application"});
    }

    @Test
    public void theWaitingScreenShowsTheGameBehindIt() throws Exception {
        // A 10 by 10 image filled black, so that a copy of it cannot read as plain white.
        Image game = Image.createImage(10, 10);
        Graphics g = game.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 10, 10);
        MainScreen screen = new MainScreen(null, "waiting");
        screen.onImageChanged(game);
        // background is private, so it is read by reflection after setAccessible.
        Field background = MainScreen.class.getDeclaredField("background");
        background.setAccessible(true);
        int[] pixel = new int[1];
        ((Image) background.get(screen)).getRGB(pixel, 0, 1, 5, 5, 1, 1);
        // The centre pixel (5, 5) is masked to its RGB bits so that alpha does not matter; black
        // gives 0, not 0xffffff.
        assertNotEquals("not plain white", 0xffffff, pixel[0] & 0xffffff);
    }

    @Test
    public void anEmptyMenuItemPaints() {
        // There is no assertion; the test fails only if paint throws on an item with nothing set.
        new MenuItem().paint(Image.createImage(50, 20).getGraphics(), 50);
    }
}
