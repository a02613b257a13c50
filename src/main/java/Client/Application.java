package Client;

import app.ui2.Component;
import app.ui2.AppCanvas;
import app.util.KeySettingScreen;
import app.util.KeySettings;
import game.Player;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import localization.Localizer;
import othello.Match;

/**
 * Holds the shared screens, the two players and the match as statics, so command classes reach
 * them without references.
 */
public class Application extends MIDlet
{
public static Application instance = null;

public static Display display = null;

public static AppCanvas canvas = null; //this shows the current screen
public static Component mainForm=null, chooseForm=null;

public static Player stateOne, stateTwo;
public static Match stateMachine; //the match the players are set on

/**
 * The match is created once here and reused; the choose commands restart it rather than replace
 * it.
 */
public Application(){
  instance = this;
  display = Display.getDisplay(this);
  stateMachine = new Match();
  }

/**
 * Builds a fresh main menu each time and stores it as the screen that messages and "back" entries
 * return to. Needs canvas to be set.
 */
public static void showMainForm(){
  mainForm = new MainMenuCanvas(canvas.getWidth(), canvas.getHeight());
  canvas.show(mainForm);
  }

/*
 * Starts the application; shows the main menu if the key settings load, the key setting screen otherwise.
 */
public void startApp(){
  // The platform may call startApp again after a pause; only the first call builds state, later
  // calls just reshow the canvas.
  if (null == canvas) {
    // Set before any screen is built, because the menu constructors translate their labels.
    Localizer.getInstance().setLanguage("English");
    canvas = AppCanvas.getInstance(display);
    stateOne = new game.GameScreen();
    display.setCurrent(canvas);
    // Without saved key codes, the key setting screen comes first, since every menu compares
    // against KeySettings codes.
    if (KeySettings.getInstance().load()) {
      showMainForm();
    } else {
      KeySettingScreen set = new KeySettingScreen(canvas.getWidth(), canvas.getHeight());
      canvas.show(set);
    }
  }
  else
    display.setCurrent(canvas);
  }

public void pauseApp(){
  }

/**
 * ExitCommand calls this directly to end the application.
 */
public void destroyApp(boolean unconditional){
  notifyDestroyed();
  }

}
