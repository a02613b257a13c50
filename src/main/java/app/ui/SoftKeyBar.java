package app.ui;

import javax.microedition.lcdui.Graphics;

import game.GameScreen;
import app.ui2.Component;
import app.ui2.Theme;
import app.util.KeySettings;
import localization.Localizer;

/**
 * Left and right softkey labels
 */
public final class SoftKeyBar extends Component {

    // Customized labels
    private boolean confirmMode;

    private String leftLabel;
    private String rightLabel;
    private MenuItem leftItem;
    private MenuItem rightItem;
    private boolean visible = true;
    
    private GameScreen listener;
    private MenuListener itemListener;

    // Colors
    private int gradient[];
    
    // Constructor
    public SoftKeyBar(GameScreen listener, MenuListener itemListener) {
        
        super(2080);
        
        this.listener = listener;
        this.itemListener = itemListener;
        
        // Determine the height
        bounds.height = Theme.font.getHeight() + (Theme.stroke << 1);
        
        // Create a gradient
        gradient = Theme.createGradient(bounds.height, Theme.getInstance().getBackgroundColor());

        // Acquire the softkey menu names
        Localizer localizer = Localizer.getInstance();
        // Fixed confirm and cancel labels, shown only in confirm mode.
        leftLabel = localizer.translate("MenuStr2");
        rightLabel = localizer.translate("MenuStr3");

    }
    
    // Report no height when the bar is hidden
    public final int getHeight() 
    {
        // A hidden bar reports zero height, so layouts give its space to other components.
        if(visible) {
            return super.getHeight();
        } else {
            return 0;
        }
    }
    
    public final void setLeftItem(MenuItem item)
    {
        leftItem = item;
    }

    public final void setRightItem(MenuItem item)
    {
        rightItem = item;
    }

    public final void setConfirmMode(boolean value) 
    {
        confirmMode = value;
    }
    
    public final void paint(Graphics g) 
    {
        // Check visibility
        if( ! visible ) return;
        
        // Draw background
        for(int i = 0; i < bounds.height; ++i) {
            g.setColor(gradient[i]);
            g.drawLine(0, i, bounds.width, i);
        }
        
        g.setColor(Theme.getInstance().getHighlightColor());
        g.setFont(Theme.font);

        // if there is no item to display 
        if(null == leftItem && null == rightItem) {
            return;
        }
        
        // Render the menu text
        if(confirmMode) {
            g.drawString(leftLabel, Theme.gap, Theme.stroke, Graphics.LEFT | Graphics.TOP);
            // Right-aligned, leaving a gap of Theme.gap before the right edge.
            int right = bounds.width - Theme.font.stringWidth(rightLabel) - Theme.gap;
            g.drawString(rightLabel, right, Theme.stroke, Graphics.LEFT | Graphics.TOP);
        } else {
            if(null != leftItem) {
                g.drawString(leftItem.label, Theme.gap, Theme.stroke, Graphics.LEFT | Graphics.TOP);
            }
            if(null != rightItem) {
                int right = bounds.width - Theme.font.stringWidth(rightItem.label) - Theme.gap;
                g.drawString(rightItem.label, right, Theme.stroke, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    public final boolean handleKey(int keyCode) 
    {
        // Process special handling in the confirmation mode
        if(confirmMode) {
            
            // Check if soft-key left pressed. And if so - confirm the action
            if(KeySettings.keySoftLeft == keyCode) {
                // Check if the listener is set
                if(null != listener) {
                    listener.selectCurrent();
                }
                return true;
            // Check if soft-key right pressed - and if so cancel the action
            } else if(KeySettings.keySoftRight == keyCode) {
                // Check if the listener is set
                if(null != listener) {
                    listener.clearMenus();
                }
                return true;
            }
            
            // Not recognized keystroke
            return false;

        // If this is non-modal mode
        } else {
        
            // A soft key is consumed only if an item is set for it; otherwise the key falls
            // through and false is returned.
            if(KeySettings.keySoftLeft == keyCode && null != leftItem) {
    
                // Left item may open a submenu
                if(leftItem.hasSubMenu()) {
                    // Check the listener 
                    if(null != listener) {
                        listener.showMenu(leftItem.getSubMenu(), -1, -1);
                    }
                } else {
                    
                    // Check the listener
                    if(null != listener) {
                        // Menus are cleared before the item listener runs. itemListener is called
                        // even when listener is null, so it must be non-null.
                        listener.clearMenus();
                    }
                    
                    // Notify the global listener
                    itemListener.onItemSelected(leftItem);
                    
                }
                return true;
                
            // Right key
            } else if(KeySettings.keySoftRight == keyCode && null != rightItem) {
                
                // Check the listener
                if(null != listener) {
                    listener.clearMenus();
                }

                // Notify the global listener
                itemListener.onItemSelected(rightItem);
                
                return true;
                
            }
        }
        
        // Not recognized keystroke
        return false;
    }

}
