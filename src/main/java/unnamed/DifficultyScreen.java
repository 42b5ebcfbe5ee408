/*
 * Difficulty page: a carousel with one button per difficulty above a soft-key bar, where key and
 * touch selections choose a game level. Both input handlers pass the chosen element's name to
 * handleDifficultyAction. That method stores the level on the main canvas and then does one of
 * three things: it slides in the level picker, starts the custom game by setting the next scene,
 * or slides back to the main menu.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import start.core.Rect;

public final class DifficultyScreen extends BaseScreen {

    private CarouselPanel difficultyList;
    private SoftKeyBar commandBar;

    public DifficultyScreen(String name, Rect bounds) {
        super(name, bounds, (byte) 1);
    }

    /**
     * The whole page is rebuilt on each entry. The soft-key bar takes the bottom 30 pixels and the
     * list fills the rest; for a height of 320 the bar sits at y 290 and the list is 290 high.
     */
    public void onEnter(Hashtable state) {
        super.onEnter(state);
        Button buttonB;
        TextBlock label;
        Insets padding = new Insets(10, 0, 10, 0);
        String[] menuItems = new String[]{
            "easy", "normal", "hard", "action"
        };
        // init Child
        Image menuImage = null;
        // If the image cannot be loaded, the exception is swallowed and each button gets its
        // sprite built with a null image.
        try {
            menuImage = Image.createImage("/menu_active.png");
        } catch (Exception ex) {
        }
        // init cmd
        commandBar = new SoftKeyBar("cmd", new Rect(0, bounds.height - 30, bounds.width, 30));
        commandBar.onShow();
        commandBar.setLabels((String) strings.get("cmd_left"), (String) strings.get("cmd_center"), (String) strings.get("cmd_right"));
        // init list
        difficultyList = new CarouselPanel("list", new Rect(0, 0, bounds.width, bounds.height - 30));
        difficultyList.onShow();
        difficultyList.setFocusAt(0, 10);
        for (int i = 0; i < menuItems.length; i++) {
            // Button names are "btn_" plus the item key, for example "btn_hard", and
            // handleDifficultyAction matches on exactly these names, so an item key and its branch
            // must change together. Label text is looked up with the bare key.
            buttonB = new Button("btn_" + menuItems[i], new Rect(0, 0, bounds.width, 30), (byte) 1);
            label = new TextBlock("txt" + i, new Rect(0, 0, bounds.width, 30), MainCanvas.largeFont);
            label.setTextWrapped((String) strings.get(menuItems[i]), 3, false);
            // add info to button
            buttonB.setInsets(padding);
            buttonB.setLabel(label, (byte) 6);
            buttonB.content = new ImageSprite(buttonB.getBounds(), menuImage);
            // add into list
            difficultyList.addChild(buttonB, (byte) 2);
        }
        // The first item, easy, is selected before the list is refreshed, so the cursor starts at
        // the top.
        difficultyList.selectChild(0);
        difficultyList.refresh();
        // show children
        addChild(commandBar, (byte) 3);
        // The list is added last and selected, so key input goes to it rather than to the soft-key
        // bar.
        addChildAndSelect(difficultyList, (byte) 6, true);
        layoutChildren();
    }

    public void onExit(Hashtable state) {
        super.onExit(state);
    }

    public Element findTarget(int keyCode, int type) {
        Element k = super.findTarget(keyCode, type);
        if (k != null) {
            // -6 or fire acts on the focused target by name; -7 only goes back when a target was
            // resolved.
            if (keyCode == -6 || type == Canvas.FIRE) {
                handleDifficultyAction(k.getName());
            } else if (keyCode == -7) {
                handleDifficultyAction("cmdRight");
            } else {
                // Any other resolved key, such as a move within the list, only plays the
                // navigation sound.
                Globals.sounds.playSound("/menu.wav", (byte) 1);
            }
        }
        return k;
    }

    public Element findAndSelectTarget(int x, int y) {
        Element k = super.findAndSelectTarget(x, y);
        if (k != null) {
            // A touched element whose name matches no branch, such as the list itself, still plays
            // the menu sound.
            handleDifficultyAction(k.getName());
        }
        return k;
    }

    private void handleDifficultyAction(String action) {
        // The sound plays first for every call, including names that match no branch; names are
        // compared case-insensitively.
        Globals.sounds.playSound("/menu.wav", (byte) 1);
        MainCanvas gameManager = (MainCanvas) BaseCanvas.instance;
        GameScreenManager manager;
        if (action.equalsIgnoreCase("btn_easy")) {
            // Easy is stored as the literal 0; normal and hard use the Level constants.
            gameManager.setLevel(0);
            manager = (GameScreenManager) screenManager;
            // Direction 1 slides the new page in from the right while this one leaves to the left.
            // The bounds are copied so each page owns its own rectangle.
            manager.showScreen(new LevelSelectScreen("level", bounds.copy()), (byte) 1);
        } else if (action.equalsIgnoreCase("btn_normal")) {
            gameManager.setLevel(Level.TYPE_NORMAL);
            manager = (GameScreenManager) screenManager;
            manager.showScreen(new LevelSelectScreen("level", bounds.copy()), (byte) 1);
        } else if (action.equalsIgnoreCase("btn_hard")) {
            gameManager.setLevel(Level.TYPE_HARD);
            manager = (GameScreenManager) screenManager;
            manager.showScreen(new LevelSelectScreen("level", bounds.copy()), (byte) 1);
        } else if (action.equalsIgnoreCase("btn_action")) {
            gameManager.setLevel(Level.TYPE_CUSTOM);
            // The custom game has no level number, so an earlier level's number must not send it
            // to the network page.
            gameManager.setScore(0);
            // The custom game skips the level picker and switches the whole canvas to the game
            // scene.
            BaseCanvas.instance.nextScene = "game";
        } else if (action.equalsIgnoreCase("cmdRight")) {
            manager = (GameScreenManager) screenManager;
            // Direction 2 is the backward slide: the menu enters from the left.
            manager.showScreen(new MainMenuScreen("home", bounds.copy()), (byte) 2);
        }
    }
}
