package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The "game_over" page: its message, the left soft key plays the level again and the right one
 * goes back to the main menu.
 */
public class GameOverScreen extends TextInfoScreen {

    public GameOverScreen(String name) {
        super(name);
    }

    public void onCreate() {
        super.onCreate();
        commandBar.setLabels((String) properties.get("cmd_left"), "", (String) properties.get("cmd_right"));
    }

    public Element findTarget(int keyCode, int type) {
        if (keyCode == -6 || type == Canvas.FIRE) {
            BaseCanvas.instance.nextScene = nextGame();
        }
        return super.findTarget(keyCode, type);
    }

    public Element findAndSelectTarget(int x, int y) {
        Element k = super.findAndSelectTarget(x, y);
        if (k != null && "cmdLeft".equalsIgnoreCase(k.getName())) {
            BaseCanvas.instance.nextScene = nextGame();
        }
        return k;
    }

    /**
     * The scene that the left soft key asks for.
     */
    protected String nextGame() {
        return "game";
    }
}
