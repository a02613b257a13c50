/*
 * Plain holder pairing an entry's display text with its Action.
 */
package Client;

import javax.microedition.lcdui.Image;

final class MenuEntry
{
    String text;
    Action action;

    public MenuEntry (Menu menu, String name, Image icon, Action action) {
        text = name;
        this.action = action;
    }
}
