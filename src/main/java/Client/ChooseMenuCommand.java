/*
 * Restarts the shared match with stateTwo moving first and stateOne second; stateOne is the
 * GameScreen created at start-up.
 */
package Client;

final class ChooseMenuCommand implements Action{
    ChooseMenuCommand( ChooseCanvas parent ) {
    }

    public final void execute() {
        Application.stateMachine.restart();
        Application.stateMachine.setSecondPlayer(Application.stateOne);
        Application.stateMachine.setFirstPlayer(Application.stateTwo);
    }
}
