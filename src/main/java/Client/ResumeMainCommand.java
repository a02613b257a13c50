/*
 * Action that returns the canvas to the main menu stored in Application.
 */
package Client;

final class ResumeMainCommand implements Action {
    ResumeMainCommand( ChooseCanvas parent ) {
    }

    public final void execute() {
        Application.canvas.show(Application.mainForm);
    }
}
