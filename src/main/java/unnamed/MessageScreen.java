package unnamed;

import java.util.Hashtable;

import start.core.Rect;

/**
 * The "ads" page shown between games: the loaded ad, which opens its link when tapped; the left
 * soft key goes on to the game.
 */
public final class MessageScreen extends GameOverScreen {

    private LoadingOverlay overlay;

    public MessageScreen(String name) {
        super(name);
    }

    public void onCreate() {
        super.onCreate();
        overlay = new LoadingOverlay("ads", new Rect(0, 40, bounds.width, bounds.height - 70));
        addChild(overlay, (byte) 0);
    }

    public void saveState(Hashtable state) {
        super.saveState(state);
        overlay.close();
    }
}
