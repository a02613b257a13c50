/*
 * Restarts the shared match with stateOne moving first and stateTwo second, the opposite order to
 * ChooseMenuCommand.
 */
package Client;

final class ReverseMenuCommand implements Action{
    ReverseMenuCommand( ChooseCanvas parent ) {
    }

    public final void execute() {
        Application.stateMachine.restart();
        Application.stateMachine.setSecondPlayer(Application.stateTwo);
        Application.stateMachine.setFirstPlayer(Application.stateOne);
    }
}
