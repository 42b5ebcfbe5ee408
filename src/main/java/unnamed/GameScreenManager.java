/*
 * Hosts the menu pages inside a single scene and slides one page out while the next slides in.
 * showScreen stores the incoming page as pendingScreen, enters it, adds it and schedules the
 * moves. The first animation callback to reach onTick removes and exits the old page and promotes
 * the pending one to currentScreen. transitionState is 0 from showScreen until that swap and 1
 * otherwise, and while it is 0 every key and touch lookup returns null. Popup results are
 * forwarded to whichever page is current.
 */
package unnamed;

import java.util.Hashtable;

import start.core.Point;
import start.core.Rect;

public final class GameScreenManager extends DialogScreen implements TickListener {

    private byte transitionState = 0;
    private BaseScreen currentScreen;
    private BaseScreen pendingScreen;
    private Rect screenBounds;

    public GameScreenManager(String name) {
        super(name, (byte) 0);
    }

    public void onCreate() {
        child = new SceneBackdrop(bounds);
        screenBounds = new Rect(0, 0, bounds.width, bounds.height);
        // The state is set to 1 here, but showScreen sets it back to 0. Because no page is current
        // yet, only the main menu slides in.
        transitionState = 1;
        showScreen(new MainMenuScreen("home", screenBounds.copy()), (byte) 1);
    }

    public void saveState(Hashtable state) {
        super.saveState(state);
        SceneBackdrop.requestRedraw();
    }

    public void showScreen(BaseScreen screen, byte direction) {
        transitionState = 0;
        // set game screen
        pendingScreen = screen;
        pendingScreen.setBounds(screenBounds.x, screenBounds.y, screenBounds.width, screenBounds.height);
        pendingScreen.onEnter(null);
        addChildAndSelect(pendingScreen, (byte) 0, true);
        // Direction 0 places the page at the origin with no slide, and the swap waits for a ticker
        // with id 10 instead of a move.
        if (direction == 0) {
            pendingScreen.getBounds().moveTo(screenBounds.x, screenBounds.y);
            Globals.tickers.schedule(Ticker.create(10, 10, screen, this));
        } else {
            Point mainTarget;
            if (currentScreen != null) {
                // For a width of 240 and direction 1, the old page moves to x -240 while the new
                // one starts at 240 and moves to 0. Direction 2 mirrors this, and directions 3 and
                // 4 do the same vertically.
                mainTarget = screenBounds.position();
                if (direction == 2) {
                    mainTarget.x += screenBounds.width;
                } else if (direction == 1) {
                    mainTarget.x -= screenBounds.width;
                } else if (direction == 3) {
                    mainTarget.y += screenBounds.height;
                } else if (direction == 4) {
                    mainTarget.y -= screenBounds.height;
                }
                Globals.tickers.schedule(MoveAnimation.create(10, currentScreen, mainTarget, 300L, this));
            }
            mainTarget = new Point(screenBounds.x, screenBounds.y);
            if (direction == 2) {
                mainTarget.x -= screenBounds.width;
            } else if (direction == 1) {
                mainTarget.x += screenBounds.width;
            } else if (direction == 3) {
                mainTarget.y -= screenBounds.height;
            } else if (direction == 4) {
                mainTarget.y += screenBounds.height;
            }
            pendingScreen.getBounds().moveTo(mainTarget.x, mainTarget.y);
            Globals.tickers.schedule(MoveAnimation.create(11, pendingScreen, screenBounds.position(), 300L, this));
        }
    }

    public Element findTarget(int keyCode, int type) {
        if (transitionState == 0) {
            return null;
        }
        return super.findTarget(keyCode, type);
    }

    public Element findAndSelectTarget(int x, int y) {
        if (transitionState == 0) {
            return null;
        }
        return super.findAndSelectTarget(x, y);
    }

    public void onPopupEvent(Popup dialog, int command, Object tag) {
        if (currentScreen != null) {
            currentScreen.onDialogResult(dialog, command);
        }
    }

    public void onTick(int type, long timeEllapsed, Object ref) {
        // A callback that arrives after the swap finds pendingScreen null and changes nothing.
        Globals.tickers.cancel(type);
        if (pendingScreen != null) {
            if (this.currentScreen != null) {
                removeChild(currentScreen);
                currentScreen.onExit(null);
            }
            currentScreen = pendingScreen;
            pendingScreen = null;
            transitionState = 1;
        }
    }
}
