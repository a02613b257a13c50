/*
 * Menu action that joins six translated help strings, one per line, and shows them in a
 * MessageCanvas. Its back key returns to Application.mainForm, so that field must already hold the
 * main menu.
 */
package Client;

import localization.Localizer;

final class HelpCommand implements Action
{
    HelpCommand( MainMenuCanvas parent ) {
    }

    public final void execute() {
        Localizer localizer = Localizer.getInstance();

        String content;
        content = localizer.translate("HelpStr1");
        content += "\n" + localizer.translate("HelpStr2");
        content += "\n" + localizer.translate("HelpStr3");
        content += "\n" + localizer.translate("HelpStr4");
        content += "\n" + localizer.translate("HelpStr5");
        content += "\n" + localizer.translate("HelpStr6");

        MessageCanvas message = new MessageCanvas(content, Application.mainForm);
        Application.canvas.show(message);
    }
}
