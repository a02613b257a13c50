package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.GameScreen;
import app.ui2.Component;
import app.util.KeySettings;
import localization.Localizer;

/*
 * Unified main background 
 */
public final class MainScreen extends Component 
    implements MenuListener {

    // Handle events
    private GameScreen listener;
    
    // Sub-components
    private SoftKeyBar softKeyBar;
    private BusyIndicator busyIndicator;
    private MenuItem cancelItem;
    
    // Cache
    private Image background;    
    
    // Constructor
    public MainScreen(GameScreen listener, String text) {
        
        super(10240);
        
        // Refer to the parent as a listener
        this.listener = listener;
        
        // Acquire localizer
        Localizer localizer = Localizer.getInstance();
        
        // Initialize the indicator
        this.busyIndicator = new BusyIndicator(20, 5, text);
        
        // Create the soft key bar
        this.softKeyBar = new SoftKeyBar(null, this);
        // The bar has no GameScreen, so confirm mode and menu clearing do nothing; the cancel item
        // is handled by onItemSelected here.
        cancelItem = new MenuItem(localizer.translate("MenuStr3"));
        softKeyBar.setRightItem(cancelItem);    

    }

    // Callback listener
    public final void onItemSelected(MenuItem item) {
        
        // Check if this is main menu
        if(cancelItem == item) {
            listener.returnToMainMenu();
        }
        
    }
    
    // Called when image changes
    public final void onImageChanged(Image image) {
        
        // paint draws this buffer, so onImageChanged must run before the first paint.
        int width = image.getWidth();
        int height = image.getHeight();

        // Recreate background buffer
        background = Image.createImage(width, height);
        
        // Create a mask
        int size = width * height;
        // One int per pixel; a 240x320 image needs 76800 ints.
        int [] rgbData = new int[ size ];

        // Fill the mask with translucent white
        for(int i = 0; i < rgbData.length; ++i) {
            // ARGB with alpha 0xc8 (200 of 255) white; blended over the game image, it washes the
            // image out behind the indicator.
            rgbData[i] = 0xc8ffffff;
        }
        
        // Create alpha mask
        Image mask = Image.createRGBImage(rgbData, width, height, true);

        // Draw game screen
        Graphics g = background.getGraphics();
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(mask, 0, 0, Graphics.TOP | Graphics.LEFT);
        
    }
    
    // Is animated ?
    public final boolean isAnimated() {
        return true;
    }
    
    // Animation
    public final boolean advanceAnimation() {        
        // The screen repaints only when the indicator's frame changed.
        return busyIndicator.advanceAnimation();
    }
    
    // Paint the indicator
    public final void paint(Graphics g) {
        
        // Draw the cached background
        g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

        // Render the busy indicator
        g.translate(busyIndicator.getX(), busyIndicator.getY());
        // Children paint in their own coordinates, so translate to each child's origin and back.
        busyIndicator.paint(g);
        g.translate(-busyIndicator.getX(), -busyIndicator.getY());
        
        // Render the softkey bar
        g.translate(softKeyBar.getX(), softKeyBar.getY());
        softKeyBar.paint(g);
        g.translate(-softKeyBar.getX(), -softKeyBar.getY());

    }
    
    // Softkey handling
    public final boolean handleKey(int keyCode) {
        
        // Handle menu keys
        if((KeySettings.keySoftLeft == keyCode) || (KeySettings.keySoftRight == keyCode)) {
            // Only soft keys are handled; other keys return false so they propagate.
            return softKeyBar.handleKey(keyCode);
        }
        
        return false;
    }
    
    // Layout the components
    public final void layout(int x, int y, int width, int height) {

        // Apply new size
        super.layout(x, y, width, height);
        
        // Layout the softkey bar
        softKeyBar.layout(x, y, width, height);
                
        // Leave room for the softkey bar
        busyIndicator.layout(x, y, width, height - softKeyBar.getHeight());

    }
}
