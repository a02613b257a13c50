/*
 * Makes a ComputerPlayer the second state player, then opens the player-order menu with
 * non-network labels, sized like the main menu.
 */
package Client;

import game.ComputerPlayer;

final class OptionCommand implements Action{
    private final MainMenuCanvas form;

    OptionCommand( MainMenuCanvas form ) {
        this.form = form;
    }

    public final void execute() {
        Application.stateTwo = new ComputerPlayer();
        Application.chooseForm = new ChooseCanvas(form.getWidth(), form.getHeight(), false);
        Application.canvas.show(Application.chooseForm);
    }
}
