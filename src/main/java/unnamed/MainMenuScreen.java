/*
 * Main menu: an ad banner and a carousel whose items depend on whether the user has rated. Fire or
 * touch sends the chosen element's name to handleMenuAction. That method slides in another page,
 * opens a link, or puts an exit or rating popup on the screen manager. The manager forwards the
 * popup's result back to onDialogResult here.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import start.core.Rect;

public final class MainMenuScreen extends BaseScreen {

    private CarouselPanel menuList;
    private AdView adBanner;

    public MainMenuScreen(String name, Rect bounds) {
        super(name, bounds, (byte) 1);
    }

    public void onEnter(Hashtable state) {
        super.onEnter(state);
        // init ads
        adBanner = new AdView("ads", new Rect(0, bounds.height - 40, bounds.width, 40));
        addChild(adBanner, (byte) 3);
        // init child
        Button buttonB;
        TextBlock label;
        Insets padding = new Insets(10, 0, 10, 0);
        // init Child
        Image menuImage = null;
        try {
            menuImage = Image.createImage("/menu_active.png");
        } catch (Exception ex) {
        }
        menuList = new CarouselPanel("list", new Rect(0, 0, bounds.width, bounds.height));
        menuList.onShow();
        menuList.setFocusAt(0, 10);
        // The "rate" item appears only while the user has not rated, giving 7 buttons instead of
        // 6.
        String[] menuItems = MainCanvas.settings.isRated() ? new String[]{
                "play", "setting", "instruction", "about", "moregame", "exit"
        } : new String[]{
                "play", "setting", "instruction", "about", "rate", "moregame", "exit"
        };
        for (int i = 0; i < menuItems.length; i++) {
            // Names are "btn_" plus the item key, and handleMenuAction matches on these names.
            buttonB = new Button("btn_" + menuItems[i], new Rect(0, 0, bounds.width, 30), (byte) 1);
            label = new TextBlock("txt" + i, new Rect(0, 0, bounds.width, 30), MainCanvas.largeFont);
            label.setTextWrapped((String) strings.get(menuItems[i]), 3, false);
            // add info to button
            buttonB.setInsets(padding);
            buttonB.setLabel(label, (byte) 6);
            buttonB.content = new ImageSprite(buttonB.getBounds(), menuImage);
            // add into list
            menuList.addChild(buttonB, (byte) 2);
        }
        menuList.selectChild(0);
        menuList.refresh();
        addChildAndSelect(menuList, (byte) 6, true);
        layoutChildren();
    }

    public void onExit(Hashtable state) {
        // The banner is closed before the base hook runs. It is created in onEnter, so onExit
        // expects onEnter to have run first.
        adBanner.close();
        super.onExit(state);
    }

    public Element findTarget(int keyCode, int type) {
        Element k = super.findTarget(keyCode, type);
        if (k != null) {
            // Only fire triggers the action; any other resolved key just plays the navigation
            // sound.
            if (type == Canvas.FIRE) {
                handleMenuAction(k.getName());
            } else {
                Globals.sounds.playSound("/menu.wav", (byte) 1);
            }
        }
        return k;
    }

    public Element findAndSelectTarget(int x, int y) {
        Element k = super.findAndSelectTarget(x, y);
        if (k != null) {
            handleMenuAction(k.getName());
        }
        return k;
    }

    private void handleMenuAction(String action) {
        Globals.sounds.playSound("/menu.wav", (byte) 1);
        GameScreenManager manager = (GameScreenManager) screenManager;
        if (action.equalsIgnoreCase("btn_play")) {
            manager.showScreen(new DifficultyScreen("play_option", bounds.copy()), (byte) 1);
        } else if (action.equalsIgnoreCase("btn_setting")) {
            manager.showScreen(new SettingsScreen("setting", bounds.copy()), (byte) 1);
        } else if (action.equalsIgnoreCase("btn_instruction")) {
            manager.showScreen(new InstructionScreen("instruction", bounds.copy()), (byte) 1);
        } else if (action.equalsIgnoreCase("btn_about")) {
            // Instructions and about share one class; the page name chooses which string table
            // fills it.
            manager.showScreen(new InstructionScreen("about", bounds.copy()), (byte) 1);
        } else if (action.equalsIgnoreCase("btn_rate")) {
            // Rating is saved before the link opens, so the next menu build drops the "rate" item
            // and exit goes straight to the exit question.
            MainCanvas.settings.markRated(true);
            BaseCanvas.instance.openUrl("");
        } else if (action.equalsIgnoreCase("btn_moregame")) {
            BaseCanvas.instance.openUrl("");
        } else if (action.equalsIgnoreCase("btn_exit")) {
            MessagePopup dialog;
            // Rated users get a yes/no exit question, and others get a taller rating prompt. Both
            // are placed at the vertical middle minus 50; with y 0 and bottom 320 the popup starts
            // at y 110.
            if (MainCanvas.settings.isRated()) {
                // dialog exit
                dialog = MainCanvas.createMessagePopup(screenManager, "dlgMsgExit", new Rect(0, (bounds.y + bounds.bottom()) / 2 - 50, bounds.width, 100), (String) strings.get("question_exit"));
                dialog.setCommands((String) strings.get("yes_exit"), "", (String) strings.get("no_exit"));
            } else {
                // dialog rate
                dialog = MainCanvas.createMessagePopup(screenManager, "dlgMsgRate", new Rect(0, (bounds.y + bounds.bottom()) / 2 - 50, bounds.width, 160), (String) strings.get("question_rate"));
                dialog.setCommands((String) strings.get("yes_rate"), "", (String) strings.get("no_exit"));
            }
            // The popup is set on the manager rather than on this page, so its result comes back
            // through the manager's onPopupEvent.
            screenManager.setPopup(dialog);
        }
    }

    /**
     * Command -6 is the left answer and -7 the right one. Any other command is ignored and leaves
     * the popup open.
     */
    public void onDialogResult(Popup dialog, int command) {
        if (dialog == null) {
            return;
        }
        String dialogName = dialog.getName();
        if (dialogName.equalsIgnoreCase("dlgMsgExit")) {
            if (command == -6) {
                screenManager.clearPopup();
                BaseCanvas.instance.nextScene = "exit";
            } else if (command == -7) {
                screenManager.clearPopup();
            }
        } else if (dialogName.equalsIgnoreCase("dlgMsgRate")) {
            // Both answers to the rating prompt end the app; "yes" also marks the app rated and
            // opens the link first.
            if (command == -6) {
                screenManager.clearPopup();
                handleMenuAction("btn_rate");
                BaseCanvas.instance.nextScene = "exit";
            } else if (command == -7) {
                screenManager.clearPopup();
                BaseCanvas.instance.nextScene = "exit";
            }
        }
    }
}
