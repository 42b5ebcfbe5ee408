/*
 * Level picker: a grid of 50 buttons for the current difficulty. The number of unlocked levels is
 * read from the best score stored for that difficulty. Buttons below that count show their number
 * and use the unlocked sprite cells; the rest use the locked cells. Choosing an unlocked level
 * stores its number as the score and switches to the game scene, and going back slides to the
 * difficulty page.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Rect;

public final class LevelSelectScreen extends BaseScreen {

    private ListPane levelGrid;
    private SoftKeyBar commandBar;

    public LevelSelectScreen(String name, Rect bounds) {
        super(name, bounds, (byte) 1);
    }

    public void onEnter(Hashtable state) {
        // init screen
        // init command bar
        commandBar = new SoftKeyBar("cmdbar", new Rect(0, 0, bounds.width, 30));
        commandBar.onShow();
        commandBar.setLabels((String) strings.get("cmd_left"), "", (String) strings.get("cmd_right"));
        Image levelImage = null;
        try {
            levelImage = Image.createImage("/level.png");
        } catch (Exception ex) {
        }
        levelGrid = new ListPane("list", new Rect(0, 0, bounds.width, bounds.height));
        levelGrid.onShow();
        levelGrid.setFocusAt(10, 10);
        // get resource
        Rect levelChild = new Rect(0, 0, 44, 44);
        Rect levelFrame = new Rect(44, 0, 44, 44);
        Rect levelLockedChild = new Rect(88, 0, 44, 44);
        Rect levelLockedFrame = new Rect(132, 0, 44, 44);
        MainCanvas gameManager = (MainCanvas) BaseCanvas.instance;
        // The stored best score acts as a count of unlocked levels. With 3, buttons 0 to 2 are
        // labelled "1" to "3" and the rest are locked; with 0, every button is locked.
        int unlockedLevel = MainCanvas.settings.getBestScore(gameManager.getLevel());
        // init
        Button buttonB;
        TextBlock label;
        Insets padding = new Insets(5, 5, 5, 5);
        for (int i = 0; i < 50; i++) {
            // Every button has the same name, btnItem, so the touch handler finds the chosen level
            // by position rather than by name.
            buttonB = new Button("btnItem", new Rect(0, 0, 44, 44), (byte) 1);
            buttonB.setInsets(padding);
            if (i < unlockedLevel) {
                label = new TextBlock("level", new Rect(0, 0, 44, 44), MainCanvas.largeFont);
                label.setTextWrapped(String.valueOf(i + 1), 3, false);
                buttonB.setLabel(label, (byte) 6);
                buttonB.child = new ImageSprite(buttonB.getBounds(), levelImage, levelChild);
                buttonB.content = new ImageSprite(buttonB.getBounds(), levelImage, levelFrame);
            } else {
                // khóa
                buttonB.child = new ImageSprite(buttonB.getBounds(), levelImage, levelLockedChild);
                buttonB.content = new ImageSprite(buttonB.getBounds(), levelImage, levelLockedFrame);
            }
            // add into list
            levelGrid.setContent(buttonB, (byte) 1);
        }
        levelGrid.selectChild(0);
        levelGrid.refresh();
        // add to screen
        addChild(commandBar, (byte) 3);
        addChildAndSelect(levelGrid, (byte) 6, true);
        layoutChildren();
    }

    public void onExit(Hashtable state) {
        super.onExit(state);
    }

    public Element findTarget(int keyCode, int type) {
        Element k = super.findTarget(keyCode, type);
        // -7 goes back whether or not a target was found; -6 or fire on a target tries to start
        // the cursor level.
        if (keyCode == -7) {
            handleLevelAction("cmdRight");
        } else if (k != null && (keyCode == -6 || type == Canvas.FIRE)) {
            handleLevelAction("cmdLeft");
        } else if (k != null) {
            Globals.sounds.playSound("/menu.wav", (byte) 1);
        }
        return k;
    }

    public Element findAndSelectTarget(int x, int y) {
        Element k = super.findAndSelectTarget(x, y);
        if (k != null) {
            String name = k.getName();
            if (name.equalsIgnoreCase("cmdLeft")) {
                handleLevelAction("cmdLeft");
            } else if (name.equalsIgnoreCase("btnItem")) {
                // The touch point is made relative to the page before the grid is asked for an
                // index. The level starts only when selectChild accepts that index.
                int point = levelGrid.indexAt(x - bounds.x, y - bounds.y);
                if (levelGrid.selectChild(point)) {
                    handleLevelAction("cmdLeft");
                }
            } else if (name.equalsIgnoreCase("cmdRight")) {
                handleLevelAction("cmdRight");
            }
        }
        return k;
    }

    private void handleLevelAction(String action) {
        Globals.sounds.playSound("/menu.wav", (byte) 1);
        int level;
        if (action.equalsIgnoreCase("cmdLeft")) {
            // The cursor is zero-based and is checked again against the unlocked count, so a
            // locked cell never starts a game. With 3 unlocked, cursor 2 starts level 3, while
            // cursor 3 only plays the sound.
            level = levelGrid.getCursor();
            MainCanvas gameManager = (MainCanvas) BaseCanvas.instance;
            if (level < MainCanvas.settings.getBestScore(gameManager.getLevel())) {
                ((MainCanvas) BaseCanvas.instance).setScore(level + 1);
                BaseCanvas.instance.nextScene = "game";
            }
        } else if (action.equalsIgnoreCase("cmdRight")) {
            GameScreenManager manager = (GameScreenManager) screenManager;
            // Direction 2 slides the difficulty page back in from the left.
            manager.showScreen(new DifficultyScreen("play_option", bounds.copy()), (byte) 2);
        }
    }

    public void draw(Graphics g) {
        super.draw(g);
    }
}
