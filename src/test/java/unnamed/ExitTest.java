/*
 * Tests quitting: the exit item asks yes or no once the player has rated and asks to rate
 * otherwise, and settings changed before a quit hold after a restart. Before each test the program
 * is started again when an earlier test quit it. waitForQuit watches the current MIDlet and the
 * canvas's visibility, and restart waits for a new canvas showing the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/**
 * Quits the program; each test starts it again in the same host, on the same record store.
 */
public class ExitTest extends GameHarness {

    @Before
    public void running() {
        // A restart is needed only when a canvas has existed and the current MIDlet is no longer a
        // GardenMidlet, that is, after an earlier quit.
        if (BaseCanvas.instance != null && !(MIDletBridge.getCurrentMIDlet() instanceof GardenMidlet)) {
            restart();
        }
        canvas();
    }

    @Test
    public void exitWhenRatedAsksYesOrNoAndYesQuits() {
        // Rated, so the exit item opens dlgMsgExit; the next test resets the settings so that it
        // opens dlgMsgRate.
        MainCanvas.settings.markRated(true);
        home();
        key(UP);
        waitForItem("btn_exit");
        key(FIRE);
        waitForPopup("dlgMsgExit");
        // The right soft key answers no: the dialog closes and the program keeps running.
        key(SOFT_RIGHT);
        waitForPopup(null);
        // "no" keeps the program: the exit item opens the dialog again
        key(FIRE);
        waitForPopup("dlgMsgExit");
        // The left soft key answers yes and quits.
        key(SOFT_LEFT);
        waitForQuit();
    }

    @Test
    public void exitWhenUnratedAsksToRateAndBothAnswersQuit() {
        MainCanvas.settings.reset();
        home();
        key(UP);
        key(FIRE);
        waitForPopup("dlgMsgRate");
        key(SOFT_RIGHT);
        waitForQuit();
        // Refusing to rate still quits and leaves the settings unrated; after a restart, accepting
        // quits and marks them rated.
        assertFalse(MainCanvas.settings.isRated());
        restart();
        key(UP);
        key(FIRE);
        waitForPopup("dlgMsgRate");
        key(SOFT_LEFT);
        waitForQuit();
        assertTrue(MainCanvas.settings.isRated());
    }

    @Test
    public void settingsAreKeptAcrossARestart() {
        home();
        tap(120, 85);
        waitForScreen(SettingsScreen.class);
        key(FIRE);
        key(DOWN);
        // These keys change the language and the sound; the checks after the restart expect "vn"
        // and sound off.
        key(FIRE);
        waitFor("sound off", new Condition() {
            public boolean holds() {
                return !Globals.sounds.isSoundEnabled();
            }
        });
        // Setting the next scene to "exit" quits without going through any dialog.
        canvas().nextScene = "exit";
        waitForQuit();
        restart();
        assertEquals("vn", Globals.strings.getLanguage());
        assertEquals("vn", MainCanvas.settings.getLanguage());
        assertFalse(Globals.sounds.isSoundEnabled());
        assertFalse(MainCanvas.settings.isEffectsEnabled());
        // The menu's first item is as wide as "Choi" in the large font, so the menu is drawn in
        // the language that was kept.
        assertEquals(MainCanvas.largeFont.stringWidth("Choi"), ((TextBlock) find(menuScreen(), "txt0")).textWidth());
    }

    private static void waitForQuit() {
        waitFor("the program to quit", new Condition() {
            public boolean holds() {
                // Quitting means both that another MIDlet is current and that the canvas is no
                // longer visible.
                return !(MIDletBridge.getCurrentMIDlet() instanceof GardenMidlet) && !canvas().visible;
            }
        });
    }

    /** Starts the program again as the host does, and waits for its main menu. */
    private static void restart() {
        // The old canvas is kept so that the wait can tell the new canvas apart from the one that
        // quit.
        final BaseCanvas old = BaseCanvas.instance;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitFor("the main menu after a restart", new Condition() {
            public boolean holds() {
                return BaseCanvas.instance != old && menuScreen() instanceof MainMenuScreen;
            }
        });
    }
}
