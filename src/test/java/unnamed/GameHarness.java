package unnamed;

import static org.junit.Assert.fail;

import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once per test JVM on MicroEmulator's headless device and drives the
 * canvas with key and pointer events, waiting on conditions with a time bound.
 */
public abstract class GameHarness {

    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /** A state to wait for. */
    public abstract static class Condition {
        public abstract boolean holds();
    }

    protected static MainCanvas canvas() {
        if (BaseCanvas.instance == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320",
                    "unnamed.GardenMidlet" });
            waitFor("the main menu", new Condition() {
                public boolean holds() {
                    return menuScreen() instanceof MainMenuScreen;
                }
            });
        }
        return (MainCanvas) BaseCanvas.instance;
    }

    protected static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
        }
    }

    protected static Screen scene() {
        return BaseCanvas.instance == null ? null : BaseCanvas.instance.getScene();
    }

    /** The screen that a GameScreenManager scene shows, once its slide has ended. */
    protected static Element menuScreen() {
        Screen scene = scene();
        if (!(scene instanceof GameScreenManager) || scene.children.length != 1
                || scene.children[0].getBounds().x != 0 || scene.children[0].getBounds().y != 0) {
            return null;
        }
        return (Element) scene.children[0];
    }

    protected static void key(int keyCode) {
        canvas().keyPressed(keyCode);
    }

    protected static void tap(int x, int y) {
        canvas().pointerPressed(x, y);
        canvas().pointerReleased(x, y);
    }

    /** Asks for a scene as the program does, and waits until it shows. */
    protected static void goTo(final String sceneName, final Class sceneClass) {
        canvas().nextScene = sceneName;
        waitFor(sceneName, new Condition() {
            public boolean holds() {
                return sceneClass.isInstance(scene()) && canvas().nextScene == null;
            }
        });
    }

    /** Waits until the menu manager shows a screen of that class. */
    protected static void waitForScreen(final Class screenClass) {
        waitFor(screenClass.getName(), new Condition() {
            public boolean holds() {
                return screenClass.isInstance(menuScreen());
            }
        });
    }

    /** Opens the main menu as the program does, and waits until it shows. */
    protected static void home() {
        goTo("beautygarden", GameScreenManager.class);
        waitForScreen(MainMenuScreen.class);
    }

    /** Waits until the main menu has that item selected. */
    protected static void waitForItem(final String name) {
        waitFor(name, new Condition() {
            public boolean holds() {
                return name.equals(((CarouselPanel) find(menuScreen(), "list")).getSelected().getName());
            }
        });
    }

    /** Waits until the scene shows the message popup of that name, or none for null. */
    protected static void waitForPopup(final String name) {
        waitFor("popup " + name, new Condition() {
            public boolean holds() {
                Screen scene = scene();
                Popup popup = scene == null ? null : scene.getPopup();
                return scene != null && (name == null ? popup == null
                        : popup instanceof MessagePopup && name.equals(popup.getName()));
            }
        });
    }

    /** The widget of that name in the panel, its children and scrolled contents, or null. */
    protected static BaseWidget find(BaseWidget widget, String name) {
        if (name.equals(widget.getName())) {
            return widget;
        }
        BaseWidget found = null;
        if (widget instanceof ScrollPane && ((ScrollPane) widget).content != null) {
            found = find(((ScrollPane) widget).content, name);
        }
        if (widget instanceof LayoutPanel) {
            BaseWidget[] children = ((LayoutPanel) widget).children;
            for (int i = 0; found == null && i < children.length; i++) {
                found = find(children[i], name);
            }
        }
        return found;
    }
}
