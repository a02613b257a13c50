/*
 * Overlay prompt that shows a wrapped title in a rounded box over a faded copy of the previous
 * screen. Its two soft key items answer a restart question to a GameScreen. It needs
 * onImageChanged and layout to run before paint, since those fill in the background, the lines and
 * the box geometry.
 */
package Client;

import app.ui.MenuItem;
import app.ui.MenuListener;
import app.ui.SoftKeyBar;
import app.ui2.Component;
import app.ui2.Theme;
import app.util.KeySettings;
import app.util.TextWrapper;
import game.GameScreen;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import localization.Localizer;

public final class OptionsCanvas extends Component implements MenuListener
{
private String text;
private String[] lines;

private int boxHeight;

private int textHeight;

private int boxY;

private Image background;

private int index = 0;

private SoftKeyBar menu;
private MenuItem    continueItem;
private MenuItem    closeItem;
private Component nextScreen;
private GameScreen listener;

/**
 * Creates a new instance of OptionsCanvas
 */
public OptionsCanvas(int mode, GameScreen listener, String title, Component nextScreen) {
  super(10240);
  
  this.listener = listener;
  this.text = title;
  this.nextScreen = nextScreen;

  Localizer localizer = Localizer.getInstance();

  menu = new SoftKeyBar(null, this);

  closeItem    = new MenuItem(localizer.translate("MenuStr6"));
  menu.setRightItem(closeItem);

  continueItem = new MenuItem(localizer.translate("MenuStr5"));
  menu.setLeftItem(continueItem);
}

/**
 * Builds the background from the given image, with a full-size translucent white ARGB layer drawn
 * on top.
 */
public final void onImageChanged(Image image) {
  int width = image.getWidth();
  int height = image.getHeight();

  background = Image.createImage(width, height);

  int[] rgb = new int[width * height];

  for (int i = 0; i < rgb.length; ++i) {
    rgb[i] = 0xC8FFFFFF;
  }

  Image transparency = Image.createRGBImage(rgb, width, height, true);
  Graphics g = background.getGraphics();

  g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
  g.drawImage(transparency, 0, 0, Graphics.TOP | Graphics.LEFT);
}

/**
 * Both items first switch the canvas to nextScreen and then notify the listener. The right item
 * declines the restart and the left item accepts it; other items are ignored.
 */
public final void onItemSelected(MenuItem item) {
  if (closeItem == item) {
        Application.canvas.show(nextScreen);
    listener.declineRestart();
    return;
  }

  if (continueItem == item) {
        Application.canvas.show(nextScreen);
    listener.acceptRestart();
    return;
  }
}

/**
 * Forwards only the two soft keys to the bar; any other key returns false.
 */
public final boolean handleKey(int keyCode) {
  if (KeySettings.keySoftLeft == keyCode || KeySettings.keySoftRight == keyCode) {
    return menu.handleKey(keyCode);
  } else {
    return false;
  }
}

public final void paint(Graphics g) {
  // paint the background
  g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

  // paint the overlay box
  g.setColor(0xC8D9E7EC);
  g.fillRoundRect(0, boxY, bounds.width, boxHeight + 15, 15, 15);

  g.setColor(Theme.highlightColor);
  g.setFont(Theme.largeFont);

  // Centers the wrapped lines vertically inside boxHeight.
  int textY = boxY + (boxHeight - textHeight) / 2;
  for (int i = 0; i < lines.length; ++i) {
    g.drawString(lines[i], 5, textY, Graphics.LEFT | Graphics.TOP);
    textY += Theme.largeFont.getHeight();
  }

  // paint the SoftKeyBar
  g.translate(menu.getX(), menu.getY());
  menu.paint(g);
  g.translate(-menu.getX(), -menu.getY());
}

public final void layout(int x, int y, int w, int h) {
  super.layout(x, y, w, h);
  menu.layout(x, y, w, h);

  final int lineHeight = Theme.largeFont.getHeight();

  // determine size of overlay box
  lines = TextWrapper.wrap(text, w, Theme.largeFont);
  textHeight = lineHeight * lines.length;

  // Keeps the box at least a third of h, and at least one line taller than the text at both top
  // and bottom. It then places the box directly above the soft key bar.
  int centeredHeight = textHeight + lineHeight + lineHeight;
  boxHeight = centeredHeight > (h / 3) ? centeredHeight : (h / 3);

  boxY = bounds.height - boxHeight - menu.getHeight();
}
}
