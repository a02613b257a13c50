/*
 * Full-screen menu for picking the player order of a new match. The network flag changes only the
 * labels of the first two entries. Both cases attach the same ChooseMenuCommand and
 * ReverseMenuCommand, followed by an entry that returns to the main menu. Keys are routed to the
 * wrapped Menu, and painting is delegated to it.
 */
package Client;

import app.ui2.Component;
import app.util.KeySettings;
import javax.microedition.lcdui.Graphics;
import localization.Localizer;

final class ChooseCanvas extends Component
{
    private Menu menu;

    public ChooseCanvas(int width, int height, boolean network) {
        super(width, height);
        Localizer localizer = Localizer.getInstance();
        
        menu = new Menu(localizer.translate("ChooseStr1"), width, height);
        
        if( !network ) {
            menu.addEntry(localizer.translate("ChooseStr2"), null, new ChooseMenuCommand(this));
            menu.addEntry(localizer.translate("ChooseStr3"), null, new ReverseMenuCommand(this));
        }
        else {
            menu.addEntry(localizer.translate("ChooseStr5"), null, new ChooseMenuCommand(this));
            menu.addEntry(localizer.translate("ChooseStr6"), null, new ReverseMenuCommand(this));
        }
        
        menu.addEntry(localizer.translate("ChooseStr4"), null, new ResumeMainCommand(this));
    }

    /**
     * Up and down move the highlight with wraparound, and fire runs the highlighted entry's
     * action. True means the key was consumed; any other key returns false and is left unhandled.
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

    public final void paint(Graphics g) {
        menu.paint(g);
    }
}
