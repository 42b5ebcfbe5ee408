/*
 * Text page with a title, a scrollable body and a back soft key. The page name chooses the string
 * table, so the same class shows both the instructions and the about text. Pressing key -7, or
 * touching an element named cmdRight, slides back to the main menu.
 */
package unnamed;

import java.util.Hashtable;

import start.core.Rect;

public final class InstructionScreen extends BaseScreen {

    private TextBlock titleBar;
    private TextBlock contentText;
    private SoftKeyBar commandBar;
    private start.core.Font contentFont;

    public InstructionScreen(String name, Rect bounds) {
        super(name, bounds, (byte) 1);
    }

    public void onEnter(Hashtable state) {
        // init screen
        titleBar = new TextBlock("header", new Rect(0, 0, bounds.width, 40), MainCanvas.largeFont);
        titleBar.setText((String) strings.get("title"), 3);
        // init command bar
        commandBar = new SoftKeyBar("cmdbar", new Rect(0, 0, bounds.width, 30));
        commandBar.onShow();
        commandBar.setLabels("", "", (String) strings.get("cmd_right"));
        // init content
        contentFont = start.core.Font.create("/fontsmall_white.png", 0xFFFF0000);
        ScrollPane contentScroll = new ScrollPane("viewCenter", new Rect(0, 0, bounds.width, bounds.height));
        contentText = new TextBlock("textInfo", new Rect(0, 0, bounds.width, bounds.height), contentFont);
        contentText.setPadding((byte) 10, (byte) 0, (byte) 10, (byte) 0);
        contentScroll.setContent(contentText);
        // add to screen
        addChild(titleBar, (byte) 2);
        addChild(commandBar, (byte) 3);
        addChildAndSelect(contentScroll, (byte) 6, true);
        // Layout runs before the text is set, so the scroll pane already has its width. The
        // content is then resized to the wrapped text height plus its top and bottom padding.
        layoutChildren();
        // set data
        contentText.setTextWrapped((String) strings.get("content"), 20, true);
        contentText.setBounds(0, 0, contentScroll.getBounds().width, contentText.textHeight() + contentText.getPaddingTop() + contentText.getPaddingBottom());
    }

    public void onExit(Hashtable state) {
        super.onExit(state);
        contentFont = null;
    }

    public Element findTarget(int keyCode, int type) {
        Element k = super.findTarget(keyCode, type);
        // Key -7 goes back whether or not the base class resolved a target.
        if (keyCode == -7) {
            handleCommand("cmdRight");
        }
        return k;
    }

    public Element findAndSelectTarget(int x, int y) {
        Element k = super.findAndSelectTarget(x, y);
        if (k != null) {
            handleCommand(k.getName());
        }
        return k;
    }

    private void handleCommand(String action) {
        // The sound plays for every call, even when the name is not cmdRight.
        Globals.sounds.playSound("/menu.wav", (byte) 1);
        if ("cmdRight".equalsIgnoreCase(action)) {
            GameScreenManager manager = (GameScreenManager) screenManager;
            manager.showScreen(new MainMenuScreen("home", bounds.copy()), (byte) 2);
        }
    }
}
