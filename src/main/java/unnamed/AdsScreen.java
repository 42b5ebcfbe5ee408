package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

import start.core.Rect;

/**
 * The "ads" page shown between games: the loaded ad, which opens its link when tapped; the left
 * soft key goes on to the game and the right one back to the main menu.
 */
public final class AdsScreen extends TextInfoScreen {

    private AdView overlay;

    public AdsScreen(String name) {
        super(name);
    }

    public void onCreate() {
        super.onCreate();
        commandBar.setLabels((String) properties.get("cmd_left"), "", (String) properties.get("cmd_right"));
        overlay = new AdView("ads", new Rect(0, 40, bounds.width, bounds.height - 70));
        addChild(overlay, (byte) 0);
    }

    public void saveState(Hashtable state) {
        super.saveState(state);
        overlay.close();
    }

    public Element findTarget(int keyCode, int type) {
        if (keyCode == -6 || type == Canvas.FIRE) {
            BaseCanvas.instance.nextScene = "game";
        }
        return super.findTarget(keyCode, type);
    }

    public Element findAndSelectTarget(int x, int y) {
        Element k = super.findAndSelectTarget(x, y);
        if (k != null && "cmdLeft".equalsIgnoreCase(k.getName())) {
            BaseCanvas.instance.nextScene = "game";
        }
        return k;
    }
}
