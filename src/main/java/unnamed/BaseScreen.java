/*
 * Base for the menu pages: each one records the canvas's current scene as its manager, loads the
 * string table stored under its own name, and offers empty enter, exit and dialog-result hooks for
 * subclasses.
 */
package unnamed;

import java.util.Hashtable;

import start.core.Rect;

public class BaseScreen extends LayoutPanel {

    protected Screen screenManager;
    protected Hashtable strings;

    /** Creates a new instance of BaseScreen */
    public BaseScreen(String name, Rect bounds, byte layout) {
        super(name, bounds, (byte) 1);
        screenManager = BaseCanvas.instance.getScene();
        strings = Globals.strings.getStrings(name);
    }

    public void onEnter(Hashtable state) {
    }

    public void onExit(Hashtable state) {
    }

    public void onDialogResult(Popup dialog, int command) {
    }
}
