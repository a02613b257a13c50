/*
 * Menu action that joins three translated about strings with newlines and shows them in a
 * MessageCanvas whose back key returns to the main menu.
 */
package Client;

import localization.Localizer;

final class AboutCommand implements Action{
    AboutCommand( MainMenuCanvas parent ) {
    }

    public final void execute() {
        Localizer localizer = Localizer.getInstance();

        String content;
        content = localizer.translate("AboutStr1");
        content += "\n" + localizer.translate("AboutStr2");
        content += "\n" + localizer.translate("AboutStr3");

        MessageCanvas message = new MessageCanvas(content, Application.mainForm);
        Application.canvas.show(message);
    }

}
