/*
 * Queues key and pointer callbacks as small int arrays and replays them on its own loop thread.
 * About every 40 ms the loop hands each queued event to the current scene, calls the scene's
 * update and then the subclass's repaintScreen. The constructor stores the canvas in the static
 * instance field, and setVisible starts or stops the loop. A release with no drag since the last
 * press is also delivered as a tap.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.game.GameCanvas;

import start.core.MidletBase;

/**
 * Full-screen canvas that runs the game loop: each frame it hands the queued key and pointer
 * events to the scene, then draws. Only one exists at a time, as instance.
 */
public abstract class BaseCanvas extends GameCanvas implements Runnable {

    public static BaseCanvas instance;

    protected MidletBase midlet;
    protected Screen scene;
    public String nextScene;
    protected boolean visible;

    private Thread loop;
    // queued events as int[] { kind, a, b }: 0 key, 1 press, 2 drag, 3 release
    private Vector events = new Vector();
    private boolean dragged;

    public BaseCanvas(MidletBase midlet) {
        super(false);
        // Other classes reach the canvas through this field; constructing another canvas replaces
        // it.
        instance = this;
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    public final Screen getScene() {
        return scene;
    }

    /**
     * Showing starts the loop thread; hiding ends it after the current frame.
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
        // Checking loop == null keeps a second setVisible(true) from starting a second thread.
        if (visible && loop == null) {
            loop = new Thread(this);
            loop.start();
        } else if (!visible) {
            // Clearing the field is the stop signal: run() exits once loop no longer names its own
            // thread, and a later show starts a fresh thread.
            loop = null;
        }
    }

    public final void openUrl(String url) {
        try {
            midlet.platformRequest(url);
        } catch (Exception e) {
        }
    }

    public final void run() {
        Thread self = Thread.currentThread();
        while (loop == self) {
            processInput();
            repaintScreen();
            try {
                Thread.sleep(40L);
            } catch (InterruptedException e) {
            }
        }
    }

    public void processInput() {
        while (!events.isEmpty()) {
            int[] event = (int[]) events.elementAt(0);
            // Events are taken from the front, so they are handled in the order they arrived.
            events.removeElementAt(0);
            Screen target = scene;
            if (target == null) {
                // With no scene the event is dropped, not kept for later.
                continue;
            }
            if (event[0] == 0) {
                target.dispatchKey(event[1], event[2]);
            } else if (event[0] == 1) {
                // dragged is reset on press and set on drag: press then release gives a tap, while
                // press, drag, release gives none.
                dragged = false;
                target.dispatchPress(event[1], event[2]);
            } else if (event[0] == 2) {
                dragged = true;
                target.dispatchDrag(event[1], event[2]);
            } else {
                target.dispatchRelease(event[1], event[2]);
                if (!dragged) {
                    target.dispatchTap(event[1], event[2]);
                }
            }
        }
        if (scene != null) {
            scene.update();
        }
    }

    public abstract void repaintScreen();

    protected void keyPressed(int keyCode) {
        int action = 0;
        try {
            // getGameAction throws IllegalArgumentException for some key codes; those keys are
            // queued with action 0.
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
        }
        events.addElement(new int[] { 0, keyCode, action });
    }

    protected void pointerPressed(int x, int y) {
        events.addElement(new int[] { 1, x, y });
    }

    protected void pointerDragged(int x, int y) {
        events.addElement(new int[] { 2, x, y });
    }

    protected void pointerReleased(int x, int y) {
        events.addElement(new int[] { 3, x, y });
    }
}
