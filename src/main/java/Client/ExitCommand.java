/*
 * Menu action that ends the MIDlet through the application's destroyApp.
 */
package Client;

final class ExitCommand implements Action{
    ExitCommand( MainMenuCanvas parent ) {
    }

    public final void execute() {
        Application.instance.destroyApp(false);
    }
}
