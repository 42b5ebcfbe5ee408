/*
 * Settings page with three rows: language, sound and reset. A soft-key bar sits above the list.
 * The left soft key acts on the selected row and the right one slides back to the main menu.
 * Changing the language reloads this page's strings and rewrites the visible labels in place.
 * Reset asks for confirmation in one popup and reports success in a second, with both answers
 * handled in onDialogResult.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import start.core.Rect;

public final class SettingsScreen extends BaseScreen {

    private CarouselPanel settingsList;
    /**
     * The language button and two labels are kept as fields so a language change can rewrite their
     * text without rebuilding the page.
     */
    private ImageButton languageButton;
    private TextBlock soundLabel; // lblSound
    private TextBlock resetLabel; // lblReset
    private SoftKeyBar commandBar;

    public SettingsScreen(String name, Rect bounds) {
        super(name, bounds, (byte) 1);
    }

    public void onEnter(Hashtable state) {
        commandBar = new SoftKeyBar("cmdbar", new Rect(0, 0, bounds.width, 30));
        commandBar.onShow();
        commandBar.setLabels((String) strings.get("cmd_left"), "", (String) strings.get("cmd_right"));
        // init data
        Insets padding = new Insets(10, 0, 10, 0);
        settingsList = new CarouselPanel("list", new Rect(0, 0, bounds.width, bounds.height));
        settingsList.onShow();
        settingsList.setFocusAt(0, 10);
        // init Child
        Image menuImage = null;
        try {
            menuImage = Image.createImage("/menu_active.png");
        } catch (Exception ex) {
        }
        // language button
        languageButton = new ImageButton("btnLanguage", new Rect(0, 0, bounds.width, 30));
        languageButton.setLabelFont(MainCanvas.largeFont);
        languageButton.setInsets(padding);
        // The label key is "lang_" plus the current language code, for example "lang_en".
        languageButton.setLabelText((String) strings.get("lang_" + Globals.strings.getLanguage()));
        languageButton.loadImage("/arrow.gif");
        languageButton.content = new ImageSprite(languageButton.getBounds(), menuImage);
        // The language row is added and selected, so the list starts on it.
        settingsList.addChildAndSelect(languageButton, (byte) 2, true);
        // sound button
        Button soundButton = new Button("btnSound", new Rect(0, 0, bounds.width, 30), (byte) 1);
        soundLabel = new TextBlock("lblSound", new Rect(0, 0, bounds.width, 30), MainCanvas.largeFont);
        // The sound label reflects the sound player's current state rather than the saved setting.
        soundLabel.setTextWrapped((String) strings.get("sound_" + (Globals.sounds.isSoundEnabled() ? "on" : "off")), 3, false);
        // add info to button
        soundButton.setInsets(padding);
        soundButton.setLabel(soundLabel, (byte) 6);
        soundButton.content = new ImageSprite(soundButton.getBounds(), menuImage);
        settingsList.addChild(soundButton, (byte) 2);
        // reset button
        Button resetButton = new Button("btnReset", new Rect(0, 0, bounds.width, 30), (byte) 1);
        resetLabel = new TextBlock("lblReset", new Rect(0, 0, bounds.width, 30), MainCanvas.largeFont);
        resetLabel.setTextWrapped((String) strings.get("reset"), 3, false);
        // add info to button
        resetButton.setInsets(padding);
        resetButton.setLabel(resetLabel, (byte) 6);
        resetButton.content = new ImageSprite(resetButton.getBounds(), menuImage);
        settingsList.addChild(resetButton, (byte) 2);
        // refresh list
        settingsList.refresh();
        addChild(commandBar, (byte) 3);
        addChildAndSelect(settingsList, (byte) 6, true);
        layoutChildren();
    }

    public void onExit(Hashtable state) {
        super.onExit(state);
    }

    public Element findTarget(int keyCode, int type) {
        Element k = super.findTarget(keyCode, type);
        // Key -7 goes back whether or not a target was resolved.
        if (keyCode == -7) {
            handleSettingAction("cmdRight");
        } else if (k != null) {
            if (type == Canvas.FIRE || keyCode == -6) {
                // Fire or -6 acts on the list's selected row rather than on the resolved element.
                // Up and down only play the sound, and other keys do nothing.
                handleSettingAction(settingsList.getSelected().getName());
            } else if (type == Canvas.UP || type == Canvas.DOWN) {
                Globals.sounds.playSound("/menu.wav", (byte) 1);
            }
        }
        return k;
    }

    public Element findAndSelectTarget(int x, int y) {
        Element k = super.findAndSelectTarget(x, y);
        if (k != null) {
            // Touching the left soft key passes "cmdLeft", which the handler redirects to the
            // selected row.
            handleSettingAction(k.getName());
        }
        return k;
    }

    private void handleSettingAction(String action) {
        GameScreenManager manager;
        Globals.sounds.playSound("/menu.wav", (byte) 1);
        if (action.equalsIgnoreCase("btnLanguage")) {
            // The new language is saved and applied, and then the table is reloaded under this
            // page's name, because the strings loaded in the constructor belong to the old
            // language.
            String locale = MainCanvas.settings.getLanguage() == "en" ? "vn" : "en";
            MainCanvas.settings.setLanguage(locale);
            Globals.strings.setLanguage(locale);
            strings = Globals.strings.getStrings(name);
            // reset text
            commandBar.setLabels((String) strings.get("cmd_left"), "", (String) strings.get("cmd_right"));
            // update buttons
            languageButton.setLabelText((String) strings.get("lang_" + Globals.strings.getLanguage()));
            soundLabel.setTextWrapped((String) strings.get("sound_" + (Globals.sounds.isSoundEnabled() ? "on" : "off")), 3, false);
            resetLabel.setTextWrapped((String) strings.get("reset"), 3, false);
        } else if (action.equalsIgnoreCase("btnSound")) {
            // The new value is the saved setting flipped, and the label is then read back from the
            // sound player so it shows the state actually applied.
            boolean enable = MainCanvas.settings.isEffectsEnabled();
            enable = !enable;
            // update
            MainCanvas.settings.setEffectsEnabled(enable);
            // The new value goes both into the saved settings and to the sound player.
            Globals.sounds.setSoundEnabled(enable);
            soundLabel.setTextWrapped((String) strings.get("sound_" + (Globals.sounds.isSoundEnabled() ? "on" : "off")), 3, false);
        } else if (action.equalsIgnoreCase("btnReset")) {
            // show dialog reset
            MessagePopup dialog = MainCanvas.createMessagePopup(screenManager, "dlgConfirmReset", new Rect(0, (bounds.y + bounds.bottom()) / 2 - 50, bounds.width, 100), (String) strings.get("confirm_reset"));
            dialog.setCommands((String) strings.get("reset_cmd_left"), "", (String) strings.get("reset_cmd_right"));
            screenManager.setPopup(dialog);
        } else if ("cmdLeft".equalsIgnoreCase(action)) {
            // Works the same as choosing the selected row; for example, with the sound row
            // selected it toggles sound.
            handleSettingAction(settingsList.getSelected().getName());
        } else if ("cmdRight".equalsIgnoreCase(action)) {
            manager = (GameScreenManager) screenManager;
            // Direction 2 slides the main menu back in from the left.
            manager.showScreen(new MainMenuScreen("home", bounds.copy()), (byte) 2);
        }
    }

    public void onDialogResult(Popup dialog, int command) {
        if (dialog == null) {
            return;
        }
        String dialogName = dialog.getName();
        if (dialogName.equalsIgnoreCase("dlgConfirmReset")) {
            // On -6 the settings are reset first, then the confirm popup is replaced by an info
            // popup that only has a centre command. On -7 the popup simply closes.
            if (command == -6) {
                MainCanvas.settings.reset();
                screenManager.clearPopup();
                // create dialog
                MessagePopup reseted = MainCanvas.createMessagePopup(screenManager, "dlgReseted", new Rect(0, (bounds.y + bounds.bottom()) / 2 - 50, bounds.width, 100), (String) strings.get("msg_reseted"));
                reseted.setCommands("", (String) strings.get("reseted_cmd_center"), "");
                screenManager.setPopup(reseted);
            } else if (command == -7) {
                screenManager.clearPopup();
            }
        } else if (dialogName.equalsIgnoreCase("dlgReseted")) {
            // Any command closes the info popup.
            screenManager.clearPopup();
        }
    }
}
