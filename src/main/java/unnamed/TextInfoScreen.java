/*
 * Standalone scene form of the text page. It is built in onCreate from the scene's own properties
 * table rather than a page string table, and it draws its own backdrop. Going back switches the
 * whole canvas to the "mainscreen" scene instead of sliding, and as a DialogScreen it also refuses
 * title changes.
 */
package unnamed;

import java.util.Hashtable;

import start.core.Rect;

public class TextInfoScreen extends DialogScreen {

    private TextBlock titleBar;
    private TextBlock contentText;
    protected SoftKeyBar commandBar;
    private start.core.Font contentFont;

    public TextInfoScreen(String name) {
        super(name, (byte) 1);
    }

    public void onCreate() {
        // init screen
        titleBar = new TextBlock("header", new Rect(0, 0, bounds.width, 40), MainCanvas.largeFont);
        titleBar.setText((String) properties.get("title"), 3);
        // init command bar
        commandBar = new SoftKeyBar("cmdbar", new Rect(0, 0, bounds.width, 30));
        commandBar.onShow();
        commandBar.setLabels("", "", (String) properties.get("cmd_right"));
        // init content
        contentFont = start.core.Font.create("/fontsmall_white.png", 0xFFFF0000);
        ScrollPane contentScroll = new ScrollPane("viewCenter", new Rect(0, 0, bounds.width, bounds.height));
        contentText = new TextBlock("textInfo", new Rect(0, 0, bounds.width, bounds.height), contentFont);
        contentScroll.setContent(contentText);
        // add to screen
        addChild(titleBar, (byte) 2);
        addChild(commandBar, (byte) 3);
        addChildAndSelect(contentScroll, (byte) 6, true);
        // The backdrop is set as the child before layout runs.
        child = new SceneBackdrop(bounds);
        layoutChildren();
        // set data
        contentText.setTextWrapped((String) properties.get("content"), 20, true);
        contentText.setBounds(0, 0, contentScroll.getBounds().width, contentText.textHeight() + contentText.getPaddingTop() + contentText.getPaddingBottom());
    }

    /**
     * Saving state drops the font and asks the backdrop to redraw, the same as the manager scene
     * does.
     */
    public void saveState(Hashtable state) {
        super.saveState(state);
        contentFont = null;
        SceneBackdrop.requestRedraw();
    }

    public Element findTarget(int keyCode, int type) {
        Element k = super.findTarget(keyCode, type);
        // Key -7 goes back whether or not a target was resolved.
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

    /**
     * The method is static because it only sets the next scene, and unlike the page form it plays
     * no sound.
     */
    private static void handleCommand(String action) {
        if ("cmdRight".equalsIgnoreCase(action)) {
            BaseCanvas.instance.nextScene = "mainscreen";
        }
    }
}
