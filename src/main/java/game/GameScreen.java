/*
 * Human player's screen: draws the 8x8 board with its stones and a cursor, and turns key presses
 * into cursor moves, menu actions and move attempts on the Match. A soft-key bar holds a restart
 * item and a menu whose open submenus sit on menuStack, and while any is open, non-soft keys go to
 * the topmost. Match callbacks switch the shared Application canvas between this screen, a waiting
 * screen and message screens. Restarts travel as commands 1 (ask), 2 (accept) and 3 (decline).
 */
package game;

import Client.Application;
import Client.MessageCanvas;
import Client.OptionsCanvas;

import app.ui.MainScreen;
import app.ui.MenuItem;
import app.ui.MenuList;
import app.ui.MenuListener;
import app.ui.SoftKeyBar;
import app.ui2.AppCanvas;
import app.ui2.Component;
import app.util.KeySettings;
import localization.Localizer;
import othello.Game;
import othello.Match;

import java.util.Stack;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Component implements MenuListener, Player {
	
	private SoftKeyBar menu;
	
	private int boardX;
	
	private int boardY;
	
	private static int offsetX = 9;
	
	private static int offsetY = 9;
	
	private static int cellSize = 15;
	
	private int cursorX = 0;
	
	private int cursorY = 0;
	
	private Image blackImage;
	
	private Image whiteImage;
	
	private Image boardImage;
	
	private Image arrowImage;
	
	private Image stopImage;
	
	/**
	 * Set only by onReady; bind uses it to tell whether readiness arrived during confirmReady.
	 */
	private boolean answered;
	
	private int playerId;
	
	private Match match;
	
	private MenuItem restartItem;
	
	private MenuItem mainMenuItem;
	
	private MenuItem exitItem;
	
	/**
	 * Open submenus, oldest at the bottom; an empty stack means keys go to the board.
	 */
	private Stack menuStack;
	
	public GameScreen() {
		super(10240);
		// load images
        try {
        	blackImage = Image.createImage("/black.png");
        	whiteImage = Image.createImage("/white.png");
        	boardImage = Image.createImage("/board.png");
        	arrowImage = Image.createImage("/arrow.png");
        	stopImage = Image.createImage("/stop.png");
        } catch (Exception e) {
        }
        
        // create menu
		Localizer loc = Localizer.getInstance();
	    this.menu = new SoftKeyBar(this, this);
	    restartItem = new MenuItem(loc.translate("GameStr5"));
	    menu.setRightItem(this.restartItem);

	    MenuList gameMenu = new MenuList(this, this);
	    mainMenuItem = new MenuItem(loc.translate("GameStr6"));
	    exitItem = new MenuItem(loc.translate("GameStr7"));
	    gameMenu.addItem(mainMenuItem);
	    gameMenu.addItem(exitItem);
	    MenuItem menuItem = new MenuItem(loc.translate("MenuStr1"));
	    menuItem.setSubMenu(gameMenu);
	    menu.setLeftItem(menuItem);
	    
		menuStack = new Stack();        
	}
	
    public final void acceptRestart() {
    	// Command 2 tells the other side the restart was accepted, then this side clears its own
    	// board.
    	match.relayCommand(playerId, 2, null);
    	match.clearBoard();
    }
    public final void declineRestart() {
    	match.relayCommand(playerId, 3, null);
    }

	public final void onItemSelected(MenuItem item) {
		if (restartItem == item)
			match.relayCommand(playerId, 1, null);
		else if (mainMenuItem == item) {
    		match.playerAborted(playerId);
    		Application.canvas.show(Application.mainForm);
		}
        else if (exitItem == item) {
    		match.playerAborted(playerId);
        	Application.instance.destroyApp(false);
        }
	}

	public final void showMenu(MenuList subMenu, int x, int y) {
		int posX, posY;
		// A negative x anchors the submenu at the left edge just above the soft-key bar; e.g.
		// height 208, bar 20 and submenu 40 give posY 148.
		if (x < 0) {
       		posX = 0;
       		posY = getHeight() - menu.getHeight() - subMenu.getHeight();
		}
		else {
       		posX = x;
       		posY = y;			
		}

		subMenu.setPosition(posX, posY);
		subMenu.resetSelection();

		menuStack.push(subMenu);
		// Confirm mode stays on while any submenu is open; popMenu and clearMenus turn it off.
		menu.setConfirmMode(true);
	}

	public final void popMenu() {
		menuStack.pop();
		if (menuStack.size() <= 0)
			menu.setConfirmMode(false);
	}

	public final void clearMenus() {
		menuStack.removeAllElements();
		menu.setConfirmMode(false);
	}

	public final void selectCurrent() {
		// Needs an open submenu: peek on an empty Stack throws EmptyStackException.
		MenuList subMenu = (MenuList) menuStack.peek();
		subMenu.handleKey(KeySettings.keyFire);
	}
	
	public final void returnToMainMenu() {
		match.playerCancelled(playerId);
		Application.canvas.show(Application.chooseForm);
		Application.display.setCurrent(Application.canvas);
	}
	
	public final void bind(Match controller, int playerId) {
		match = controller;
		this.playerId = playerId;
		answered = false;
		match.confirmReady(playerId);
		// If the Match called onReady during confirmReady, answered is already true and the
		// waiting screen is skipped; otherwise it stays until onReady shows this screen.
		if (!answered) {
			String text = Localizer.getInstance().translate("WaitStr1");
			MainScreen form = new MainScreen(this, text);
			Application.canvas.show(form);
		}
	}
	
	public final void onNoOpponent() {
		Localizer loc = Localizer.getInstance();
		MessageCanvas info = new MessageCanvas(loc.translate("GameStr1"), Application.mainForm);
		Application.canvas.show(info);
	}
	
	public final void onCancel() { 
		Localizer loc = Localizer.getInstance();
		MessageCanvas info = new MessageCanvas(loc.translate("GameStr8"), Application.mainForm);
		Application.canvas.show(info);
	}
	
	public final void onReady() {
		answered = true;
    	// make the game screen visible to the user
		Application.canvas.show(this);
	}
	
	public final void onMove(int x, int y) {
		cursorX = x;
		cursorY = y;
		AppCanvas.getInstance(Application.display).repaint();
	}	
	
	public final void requestMove() {
	}
	
	public final void onResign() {
		MessageCanvas info = new MessageCanvas(
				Localizer.getInstance().translate("GameStr8"), Application.mainForm);
		Application.canvas.show(info);
	}
	
	public final void onCommand(int cmd) {
		if (1 == cmd) {
			Localizer loc = Localizer.getInstance();
			String question = loc.translate("GameStr10");
			String text = question + "\n" + loc.translate("GameStr11");
			// Command 1 is a restart request from the other side, so the user is asked through an
			// options screen.
			OptionsCanvas options = new OptionsCanvas(0, this, text, this);
			Application.canvas.show(options);
		} else if (2 == cmd) {
	    	match.clearBoard();
	    	AppCanvas.getInstance(Application.display).repaint();
		} else if (3 == cmd) {
			MessageCanvas info = new MessageCanvas(Localizer.getInstance().translate("GameStr9"), this);
			Application.canvas.show(info);
		}
	}
	
	public final void onResult(int player) {
		String str = null;
		// 0 means a tie; the player's own id means a win and any other value a loss.
		if (0 == player) // tie
			str = Localizer.getInstance().translate("GameStr4");
		else if (playerId == player)
			str = Localizer.getInstance().translate("GameStr2");
		else
			str = Localizer.getInstance().translate("GameStr3");
		MessageCanvas info = new MessageCanvas(str, this);
		Application.canvas.show(info);
	}
	
	public final boolean handleKey(int key) {
		boolean result = false;

    	// Soft keys always go to the bar first, even with a submenu open; other keys reach the top
    	// submenu before the board.
    	if (KeySettings.keySoftLeft == key || KeySettings.keySoftRight == key) {
    		result = menu.handleKey(key);
    	}
    	else if (menuStack.size() > 0) {
    		MenuList subMenu = (MenuList) menuStack.peek();
    		result = subMenu.handleKey(key);
    	}
    	else if (key == KeySettings.keyUp) {
	    	cursorY--;
	    	// Up and left wrap from 0 to 7, and down and right wrap from 7 to 0 through the
	    	// modulo, so the cursor stays on the board.
	    	if (cursorY < 0) cursorY = 7;
	    	result = true;
    	}
    	else if (key == KeySettings.keyDown) {
    		cursorY = (cursorY + 1) % 8;
	    	result = true;
    	}
    	else if (key == KeySettings.keyLeft) {
	    	cursorX--;
	    	if (cursorX < 0) cursorX = 7;
	    	result = true;
    	}
    	else if (key == KeySettings.keyRight) {
    		cursorX = (cursorX + 1) % 8;
	    	result = true;
    	}
    	else if (key == KeySettings.keyFire) {
    		// relay move to current player
    		result = match.tryMove(cursorX, cursorY, playerId);
    	}
    	return result;
	}
    
	public final void paint(Graphics g) {
		// clear background
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());

		final int x = boardX;
		final int y = boardY;
		final Game game = match.getGame();
		g.drawImage(boardImage, x, y, 0);
		int i;
		int j;
		for (i = 0; i < 8; i++)
		{
			for (j = 0; j < 8; j++)
			{
				// Cell value 1 draws a black stone, -1 a white one, and anything else leaves the
				// square empty; i is the column. E.g. i = 2 gives boardX + 15*2 + 1 + 9 = boardX +
				// 40.
				final int cell = game.getBoard().getCell(i, j);
				if (1 == cell)
					g.drawImage(blackImage,
						x + cellSize * i + 1 + offsetX,
						y + cellSize * j + 1 + offsetY, 0);
				if (-1 == cell)  {
					g.drawImage(whiteImage,
							x + cellSize * i + 1 + offsetX,
							y + cellSize * j + 1 + offsetY, 0);
				}
			}
		}
		// The arrow marks this player's turn; otherwise a stop image is drawn over the cursor
		// cell.
		if (playerId == game.getTurn()) {
			g.drawImage(arrowImage, x + cellSize * cursorX + offsetX - 3,
					y + cellSize * cursorY + offsetY - 10, 0);
		} else {
			g.drawImage(stopImage, x + cellSize * cursorX + offsetX + 2,
					y + cellSize * cursorY + offsetY + 2, 0);
		}
		
		// paint menu
		g.translate(menu.getX(), menu.getY());
		menu.paint(g);
		g.translate(-menu.getX(), -menu.getY());

		MenuList subMenu;
		int subMenuCount = menuStack.size();
		// Submenus are painted oldest first, so the topmost lands on top.
		for (int i2 = 0; i2 < subMenuCount; i2++) {
			subMenu = (MenuList) menuStack.elementAt(i2);
			g.translate(subMenu.getX(), subMenu.getY());
			subMenu.paint(g);
			g.translate(-subMenu.getX(), -subMenu.getY());
		}        
	}
	
	public final void layout(int x, int y, int w, int h) {
		super.layout(x, y, w, h);
		menu.layout(x, y, w, h);    	
		// center the board in the area above the menu
		boardX = (w - 136) / 2;
		boardY = (h - 136 - menu.getHeight()) / 2;
	}
}
