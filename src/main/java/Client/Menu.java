/*
 * Vertical list of text entries with a title row, a wrapping selection cursor and one Action per
 * entry. Callers add entries, then forward up, down and fire keys. On every call, paint recomputes
 * the layout from the current font and centers the block vertically within the given height.
 */
package Client;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Menu
{
    private Vector items; //of type MenuEntry
    private int selected = 0, top, 
        totalHeight, width, height,
        menuWidth, scroll;
    private String title;
	
    private int borderColor = 0xffbed6e0;
    private int fillColor = 0xffd9e7ec;
    private int textColor = 0xff0000ff;
    private int headerColor = 0xffbed6e0;
    private int selectedColor = 0xffecf3f6;


    public Menu(String title, int width, int height) {
        this.title = title;
        this.height = height;
        this.width = width;
        menuWidth = this.width;
        totalHeight = 0;
        scroll = 0;
        top = 0;
        items = new Vector(5, 5);
    }

    public final void addEntry(String text, Image icon, Action action) {
        items.addElement( new MenuEntry(this, text, null, action) );
    }

    /**
     * Wraps from the last entry back to index 0. At least one entry is required, because a size of
     * zero makes the modulo divide by zero.
     */
    public final void moveDown() {
        selected = (selected + 1) % items.size();
    }

    /**
     * Wraps from index 0 to the last entry.
     */
    public final void moveUp() {
        selected--;
        if (selected < 0)
            selected = items.size() - 1; 
    }

    /**
     * Entries with a null action do nothing when activated.
     */
    public final void activateSelected() {
        MenuEntry entry = (MenuEntry) items.elementAt(selected);
        if (null != entry.action)
            entry.action.execute();
    }

    public final void paint (Graphics g) {
        final int itemHeight = g.getFont().getHeight();
        int i;

        // One extra row holds the title. Example: 6 entries, a 20-pixel font and a height of 320
        // give a totalHeight of 140 and a top of 90.
        totalHeight = (items.size()+1)*itemHeight;
        top = (height - totalHeight) / 2;

        // background
        g.setColor(fillColor);
        g.fillRect(0, top, menuWidth, totalHeight);

        // border
        g.setColor(borderColor);
        g.drawRect(0, top, menuWidth-1, totalHeight);
        g.drawRect(1, top+1, menuWidth-3, totalHeight-2);

        // title bar
        g.setColor(headerColor);
        g.fillRect(2, top+2, menuWidth-4, itemHeight-2);

        // title
        g.setColor(textColor);
        g.drawString( title, 5, top-(itemHeight/2), Graphics.LEFT|Graphics.TOP);

        // selection box
        g.setColor(selectedColor);
        // Row 0 is the title, so the entry at index selected sits in row selected+1.
        g.fillRect(2, top + itemHeight*(selected+1), menuWidth-4, itemHeight-2);

        // items
        g.setColor(textColor);
        // Row i shows the entry at index i-1.
        for (i=1; i<=items.size(); i++) {
            g.drawString(
                ((MenuEntry) items.elementAt(i-1)).text,
                5, top + itemHeight*i, Graphics.LEFT|Graphics.TOP);
        }
    }

}
