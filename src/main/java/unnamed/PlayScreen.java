package unnamed;

import java.util.Hashtable;

import start.core.Rect;

/**
 * The "game" scene: the game above a soft-key bar whose left key pauses it and opens the in-game
 * menu (resume, restart, main menu).
 */
public final class PlayScreen extends Screen {

    private GameScreen game;
    private SoftKeyBar commandBar;

    public PlayScreen(String name) {
        super(name, (byte) LAYOUT_FLOW);
    }

    public void onCreate() {
        // clears what the board's pictures leave uncovered
        child = new ColorRect(bounds, 0x204020);
        commandBar = new SoftKeyBar("cmdbar", new Rect(0, 0, bounds.width, 30));
        commandBar.onShow();
        commandBar.setLabels((String) properties.get("cmd_left"), "", "");
        game = new GameScreen(new Rect(0, 0, bounds.width, bounds.height - 30));
        addChild(commandBar, (byte) 3);
        addChildAndSelect(game, (byte) 6, true);
        layoutChildren();
        game.onShow();
    }

    /**
     * The game's tickers stop with the scene, so a finished game cannot ask for another scene.
     */
    public void saveState(Hashtable state) {
        super.saveState(state);
        for (int id = 6; id <= 12; id++) {
            Globals.tickers.cancel(id);
        }
        Globals.tickers.resume();
    }

    public Element findTarget(int keyCode, int type) {
        if (keyCode == -6) {
            openMenu();
            return this;
        }
        return super.findTarget(keyCode, type);
    }

    public Element findAndSelectTarget(int x, int y) {
        Element k = super.findAndSelectTarget(x, y);
        if (k != null && "cmdLeft".equalsIgnoreCase(k.getName())) {
            openMenu();
        }
        return k;
    }

    private void openMenu() {
        Globals.tickers.pause();
        MenuPopup menu = MainCanvas.createMenuPopup(this, "dlgPause", new Rect(20, (bounds.height - 130) / 2, bounds.width - 40, 130));
        String[] items = { "resume", "restart", "mainmenu" };
        for (int i = 0; i < items.length; i++) {
            Button button = new Button(items[i], new Rect(0, 0, menu.getBounds().width, 30), (byte) LAYOUT_FLOW);
            TextBlock label = new TextBlock("txt" + i, new Rect(0, 0, menu.getBounds().width, 30), MainCanvas.largeFont);
            label.setText((String) properties.get(items[i]), 3);
            button.setLabel(label, (byte) 6);
            button.content = new ImageSprite(button.getBounds(), ImageCache.loadImage("/menu_active.png"));
            menu.getMenu().addChild(button, (byte) 2);
        }
        menu.getMenu().selectChild(0);
        menu.getMenu().refresh();
        setPopup(menu);
    }

    public void onPopupEvent(Popup popup, int event, Object data) {
        String action = (event == -5 && data != null) ? ((Element) data).getName() : "";
        if ("resume".equals(action) || "restart".equals(action)) {
            Globals.tickers.resume();
            if ("restart".equals(action)) {
                game.restartLevel();
            }
            // closed last, so a closed menu means its choice has been carried out
            clearPopup();
        } else if ("mainmenu".equals(action)) {
            BaseCanvas.instance.nextScene = "mainscreen";
        }
    }
}
