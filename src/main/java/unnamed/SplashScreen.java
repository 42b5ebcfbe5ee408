package unnamed;

import start.core.Rect;

/**
 * The first scene: the game's title over the backdrop, then the main menu.
 */
public final class SplashScreen extends Screen implements TickListener {

    public SplashScreen(String name) {
        super(name, (byte) LAYOUT_FIXED);
        // MainCanvas shows this scene without onCreate, so it is set up here.
        child = new SceneBackdrop(bounds);
        TextBlock title = new TextBlock("title", new Rect(0, 0, bounds.width, 60), MainCanvas.largeFont);
        title.setTextWrapped((String) properties.get("title"), 3, true);
        addChild(title, (byte) 11);
        layoutChildren();
        Globals.tickers.schedule(Ticker.create(1, 2000, null, this));
    }

    public final void onTick(int id, long elapsedMs, Object ref) {
        Globals.tickers.cancel(1);
        BaseCanvas.instance.nextScene = "beautygarden";
    }
}
