package start.core;

import javax.microedition.midlet.MIDlet;

/**
 * Base of the game's MIDlet: quit() ends it the way the host expects.
 */
public abstract class MidletBase extends MIDlet {

    public final void quit() {
        try {
            destroyApp(true);
        } catch (Exception e) {
        }
        notifyDestroyed();
    }
}
