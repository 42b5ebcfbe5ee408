/*
 * A scene that refuses every title-bar visibility change: canChangeTitle always returns false,
 * shows a full-screen error popup when the requested visibility differs from the current one, and
 * clears that popup once they match again.
 */
package unnamed;

import java.util.Hashtable;

import start.core.Rect;

public class DialogScreen extends Screen {

    private MessagePopup confirmDialog;

    public DialogScreen(String name, byte layout) {
        super(name, layout);
    }

    protected boolean canChangeTitle(boolean visible) {
        if (isTitleVisible() != visible) {
            Hashtable sysStrings = Globals.strings.getStrings("sys_");
            confirmDialog = MainCanvas.createMessagePopup(this, "msgError", new Rect(0, 0, BaseCanvas.instance.getWidth(), BaseCanvas.instance.getHeight()), (String) sysStrings.get("dlgChangeDisplayMode_text"));
            setPopup(confirmDialog);
        } else if (confirmDialog != null) {
            clearPopup();
        }
        return false;
    }
}
