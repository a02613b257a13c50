/*
 * Main menu screen built as a Menu of six entries, each wired to its own Action. Key handling and
 * painting pass straight to that menu. Selection starts on the first entry added.
 */
package Client;

import app.ui2.Component;
import app.util.KeySettings;
import javax.microedition.lcdui.Graphics;
import localization.Localizer;

final class MainMenuCanvas extends Component
{
    private Menu menu;

    public MainMenuCanvas(int width, int height) {
        super(width, height);
        Localizer localizer = Localizer.getInstance();

        // Entries appear, and are indexed, in the order they are added, so reordering these lines
        // reorders the menu.
        menu = new Menu(localizer.translate("FormMainStr1"), width, height);
        menu.addEntry(localizer.translate("FormMainStr2"),null, new OptionCommand(this));
        menu.addEntry(localizer.translate("FormMainStr3"), null, new StartGameCommand(this));
        menu.addEntry(localizer.translate("FormMainStr7"), null, new NewGameCommand(this));
        menu.addEntry(localizer.translate("FormMainStr4"), null, new HelpCommand(this));
        menu.addEntry(localizer.translate("FormMainStr6"), null, new AboutCommand(this));
        menu.addEntry(localizer.translate("FormMainStr5"), null, new ExitCommand(this));
    }

    /**
     * Returns true for up, down and fire, which it consumes; any other key returns false.
     */
    public final boolean handleKey(int keyCode) {
        if(keyCode == KeySettings.keyUp) {
            menu.moveUp();
        }
        else if (keyCode == KeySettings.keyDown) {
            menu.moveDown();
        }
        else if (keyCode == KeySettings.keyFire) {
            menu.activateSelected();
        }
        else {
            return false;
        }

        return true;
    }

    public final void paint(Graphics graphics) {
        menu.paint(graphics);
    }

}
