/*
 * Creates the main canvas only on the first startApp, and on every start makes it current and
 * starts its loop. destroyApp shuts the canvas down when one exists.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import start.core.MidletBase;

/**
 * The program's start: shows the game canvas and runs it.
 */
public final class GardenMidlet extends MidletBase {

    private MainCanvas canvas;

    protected void startApp() {
        if (canvas == null) {
            canvas = new MainCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
        canvas.setVisible(true);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.shutdown();
        }
    }
}
