package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.GameScreen;
import app.ui2.Component;
import app.ui2.Theme;
import app.util.KeySettings;

/**
 * Container for a menu
 */
public final class MenuList extends Component {

    /** Listener */
    private GameScreen owner;
    private MenuListener itemListener;
    
    /**
     * Determines a preselected item
     */
    private int selectedIndex;
    
    /** Horizontal overlap of a submenu with its parent */
    private static int padding = 2;

    /**
     * Container for menu items
     */
    private Vector items;


    // Basic constructor
    public MenuList(GameScreen owner, MenuListener itemListener) {

        // Flags start at 0, so width and height grow with each added item.
        super(0);

        this.owner = owner;
        this.itemListener = itemListener;

        // No item is selected
        selectedIndex = -1;

        // Initialize the vector
        items = new Vector();
        
        // Size of the menu
        bounds.height = 0;
        bounds.width = 0;
        
    }

    // Register a new item
    public final void addItem(MenuItem item) {
        
        // Null items are ignored.
        if(null == item) return;
                
        // Store a new item
        items.addElement(item);
        
        // Widen the menu to fit the label unless flag 0x800 is set
        if(0 == (super.getFlags() & 0x800)) {
            // Flag 0x800 keeps the width fixed. Otherwise the width only grows to the widest label
            // plus gap and margin.
            int width = Theme.font.stringWidth(item.label) + Theme.gap + Theme.margin;
            if(width > bounds.width) bounds.width = width;
        }
        
        // Calculate height
        if(0 != (super.getFlags() & 0x2000)) {
           // Fixed height
        } else {
            // Flag 0x2000 keeps the height fixed; otherwise the height is the sum of the item
            // heights.
            bounds.height += item.getItemHeight();
        }

    }

    // Get an menu item
    private final MenuItem getItem(int index) {
        try {
            // Any out-of-range index, including -1 for no selection, gives null instead of
            // throwing.
            return (MenuItem) items.elementAt(index);
        } catch(Exception e) {
            return null;
        }
    }

    // Reset selection
    public final void resetSelection()
    {
        // Check if there are any items
        if(items.size() > 0) {
        
            // The old index may be -1; updateHighlight skips it.
            int oldSelected = selectedIndex;
            
            // Update the state
            selectedIndex = 0;
            
            // Notify about selected item change
            updateHighlight(oldSelected, selectedIndex);
            
        } else {
            // An empty list has no selection.
            selectedIndex = -1;
        }
    }
    
    private MenuItem getSelectedItem()
    {
        return getItem(selectedIndex);
    }
    
    // Update the hightlight according to the selected menu item
    private void updateHighlight(int oldSelectedIndex, int newSelectedIndex) {

        // Obtain the previously selected item from the vector
        MenuItem oldSelectedItem = getItem(oldSelectedIndex);
        if(null != oldSelectedItem) {
            oldSelectedItem.setHighlighted(false);
        }
        
        // Obtain the selected item from the vector
        MenuItem selectedItem = getItem(newSelectedIndex);
        if(null != selectedItem) {
            selectedItem.setHighlighted(true);
        }
        
    }

    // Paint the component
    public final void paint(Graphics g) {

        // Clear background and render the border
        g.setColor(0xffffff);
        // drawRect covers width+1 by height+1 pixels, so the border lands on column bounds.width,
        // just outside the fill.
        g.fillRect(0, 0, bounds.width, bounds.height);

        // Render border round the list
        g.setColor(0x000000);
        g.drawRect(0, 0, bounds.width, bounds.height);

        // Render a shadow below the menu
        g.setColor(0x4f4f4f);
        // Four shadow columns to the right of the border, from y 4 down, fading from dark to near
        // white; getWidth adds these 4 pixels.
        g.drawLine(bounds.width + 1, 4, bounds.width + 1, bounds.height - 1);
        g.setColor(0x979797);
        g.drawLine(bounds.width + 2, 4, bounds.width + 2, bounds.height - 1);
        g.setColor(0xdfdfdf);
        g.drawLine(bounds.width + 3, 4, bounds.width + 3, bounds.height - 1);
        g.setColor(0xfcfcfc);
        g.drawLine(bounds.width + 4, 4, bounds.width + 4, bounds.height - 1);
        int[] rgb = new int[]{
            0xEDEDED, 0xF6F6F6, 0xFCFCFC, 0xFEFEFE,
            0xC5C5C5, 0xE2E2E2, 0xF6F6F6, 0xFDFDFD,
            0x8D8D8D, 0xC6C6C6, 0xEEEEEE, 0xFCFCFC,
            0x656565, 0xB2B2B2, 0xE8E8E8, 0xFBFBFB};
        // A 4x4 block fills the shadow's top corner at x = width+1, rows 0..3. The alpha byte is
        // ignored because processAlpha is false.
        g.drawRGB(rgb, 0, 4, bounds.width + 1, 0, 4, 4, false);

        int y = 0;
        MenuItem item;
        // Items are stacked top to bottom, each advancing y by its own height.
        for(int i = 0; i < items.size(); ++i) {

            // Render the item
            g.translate(0, y);
            item = (MenuItem) items.elementAt(i);
            item.paint(g, bounds.width);
            g.translate(0, -y);

            // Advance the base line
            y += item.getItemHeight();

        }

    }

    // Handle soft key action
    public final boolean handleKey(int keyCode)
    {

        // Check for downkey;

        if(KeySettings.keyDown == keyCode) {

            int oldSelectedIndex = selectedIndex;

            // Turn to the next item in the list
            ++selectedIndex;

            // If end is reached, the first item gets selected
            if(selectedIndex >= items.size()) selectedIndex = 0;

            // Notify about selected item change
            updateHighlight(oldSelectedIndex, selectedIndex);

            return true;

            // Up key check
        } else if(KeySettings.keyUp == keyCode) {

            int oldSelectedIndex = selectedIndex;

            // Turn to the previous item in the list
            --selectedIndex;

            // If start is passed, the last item gets selected
            if(selectedIndex < 0) selectedIndex = items.size() - 1;

            // Notify about selected item change
            updateHighlight(oldSelectedIndex, selectedIndex);

            return true;

            // Left key pressed, need to return from menu
        } else if(KeySettings.keyLeft == keyCode) {

            // Ok, remove a current menu item
            owner.popMenu();

            return true;

            // Right key opens the submenu of the selected item
        } else if(KeySettings.keyRight == keyCode && getSelectedItem().hasSubMenu()) {

            // Obtain a selected item
            MenuItem selectedItem = getSelectedItem();

            // Selected item has a submenu link, show it
            owner.showMenu(selectedItem.getSubMenu(), bounds.posX + bounds.width - padding, bounds.posY + (selectedIndex * selectedItem.getItemHeight()));

            return true;

        } else if(KeySettings.keyFire == keyCode) {

            // Obtain a selected item
            MenuItem selectedItem = getSelectedItem();

            // Check if this item has a submenu
            if(selectedItem.hasSubMenu()) {
                // Selected item has a submenu link, show it
                owner.showMenu(selectedItem.getSubMenu(), bounds.posX + bounds.width - padding, bounds.posY + (selectedIndex * selectedItem.getItemHeight()));
            } else {
                // Dismiss all menu activities
                owner.clearMenus();
                // Notify the global listener
                itemListener.onItemSelected(selectedItem);
            }

            return true;
        }

        // Otherwise - allow propagating the keystroke
        return false;
    }

    public final int getWidth() {
        // Includes the 4-pixel shadow drawn right of the border.
        return bounds.width + 4;
    }
    
    public final int getHeight() {
        return bounds.height;
    }
    
}
