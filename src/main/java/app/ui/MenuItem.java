package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui2.Theme;

/**
 * A single menu item 
 */
public final class MenuItem {

	/** Does the item contain a subitem ? */
	private MenuList subMenu = null;

	/** Label to display */
	public String label;

	// State
	private int state;
	
	// Highlighting
	private boolean highlighted = false;
	/**
	 * Fixed at construction from the current theme font.
	 */
	private int itemHeight = Theme.font.getHeight();

	// Constructor
	public MenuItem(String label)
	{		
		this.label = label;
		// 0x01 marks the item visible; paint draws nothing in any other state.
		this.state = 0x01;

		// Measure the label; the width is not stored
		Theme.font.stringWidth(label);
	}
	
	// Constructor for empty items
	public MenuItem()
	{
		this.label = "";
		this.state = 0x01;
	}
	
	// Set a subcomponent for an item
	public final void setSubMenu(MenuList subMenu)
	{
		this.subMenu = subMenu;
	}
	
	// Get the submenu
	public final MenuList getSubMenu()
	{
		return this.subMenu;
	}

	// Does the item have a submenu ?
	public final boolean hasSubMenu() 
	{
		if(null == this.subMenu) {
			return false;
		} else {
			return true;
		}
	}

	// Highlighting
	public final void setHighlighted(boolean highlighted)
	{
		this.highlighted = highlighted;
	}
	
	// Get a height that this item will occupy
	public final int getItemHeight()
	{
		return itemHeight;
	}
	
	// Render the contents of an item
	public final void paint(Graphics g, int width)
	{
		// Check visible flag
		if(0x01 == this.state) {
			
			// Highlight the item if needed
			if(highlighted) {
				// One colour per pixel row, rebuilt on every paint of a highlighted item.
				int []gradient = Theme.createGradient(itemHeight, Theme.getInstance().getBackgroundColor());
				for(int i = 0; i < itemHeight; ++i) {
					g.setColor(gradient[ i ]);
					g.drawLine(1, i, width - 1, i);
				}
				
				g.setColor(Theme.getInstance().getHighlightColor());
				
			}

			// Render the text
			g.setColor(Theme.highlightColor);
			// Drawn at y 0; MenuList translates to each item's row before painting it.
			g.drawString(label, Theme.gap, 0, Graphics.LEFT | Graphics.TOP);

			// Draw ">" if there is a submenu
			if(this.hasSubMenu()) {

				int triangleWidth = 4;

				int right=width-1;
				// Centres a 9-pixel-tall arrow; with itemHeight 15, middle = 3 and the arrow spans
				// rows 3..11 with its tip at the right edge.
				int middle=(itemHeight-9)/2;

				g.fillTriangle(right-triangleWidth, middle, right-triangleWidth, middle+8, right, middle+8/2);

			}
			
			if(highlighted) {
				// Reset color 
				g.setColor(0);
			}
		}
	}
}
