/*
 * Opens the networked player-order menu with a BluetoothPlayer as the second state player. When
 * Bluetooth is not available, it instead shows a translated message that returns to the main menu.
 */
package Client;

import app.bluetooth.ConnectionManager;
import game.BluetoothPlayer;
import localization.Localizer;

final class StartGameCommand implements Action {
    private final MainMenuCanvas form;

    StartGameCommand( MainMenuCanvas form ) {
        this.form = form;
    }

    public final void execute() {
        if( !ConnectionManager.isBluetoothAvailable() ) {
            Localizer localizer = Localizer.getInstance();
            MessageCanvas message = new MessageCanvas(localizer.translate("FormMainStr8"), Application.mainForm);
            Application.canvas.show(message);
        }
        else {
            // stateTwo must be set before a ChooseCanvas entry restarts the match with it.
            Application.stateTwo = new BluetoothPlayer();
            Application.chooseForm = new ChooseCanvas(form.getWidth(), form.getHeight(), true);
            Application.canvas.show(Application.chooseForm);
        }
    }
}
