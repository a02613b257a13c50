/*
 * Menu action that shows a new KeySettingScreen sized to the application canvas.
 */
package Client;

import app.util.KeySettingScreen;

final class NewGameCommand implements Action{
    NewGameCommand( MainMenuCanvas parent ) {
    }

    public final void execute() {
        KeySettingScreen set = new KeySettingScreen(Application.canvas.getWidth(), Application.canvas.getHeight());
        Application.canvas.show(set);
    }
}
