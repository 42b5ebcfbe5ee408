/*
 * Opens the settings page from the main menu and checks its three rows: language, which relabels
 * the page and updates both the string tables and stored settings; sound, which switches both the
 * setting and the sound manager; and reset, which clears progress only after the confirm popup's
 * left soft key. Also reads hand-written setting records and the string tables directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.core.StringTables;

public class SettingsTest extends GameHarness {

    @Test
    public void languageSwitchRelabelsTheScreenBothWays() {
        SettingsScreen screen = openSettings();
        TextBlock sound = (TextBlock) find(screen, "lblSound");
        // FIRE on the first row, selected on entry, switches the language.
        key(FIRE);
        waitForText("the labels in vn", (TextBlock) find(screen, "lblReset"), "Choi lai tu dau");
        // Both the active string table and the stored setting change together.
        assertEquals("vn", Globals.strings.getLanguage());
        assertEquals("vn", MainCanvas.settings.getLanguage());
        assertEquals(width("Am thanh: Bat"), sound.textWidth());
        assertEquals(width("Ngon ngu: Tieng Viet"), ((TextBlock) find(screen, "label")).textWidth());
        key(FIRE);
        waitForText("the labels in en", sound, "Sound: On");
        assertEquals("en", Globals.strings.getLanguage());
        assertEquals("en", MainCanvas.settings.getLanguage());
    }

    @Test
    public void soundRowTurnsSoundOffAndOn() {
        SettingsScreen screen = openSettings();
        TextBlock sound = (TextBlock) find(screen, "lblSound");
        // DOWN moves to the sound row.
        key(DOWN);
        key(FIRE);
        waitForText("sound off", sound, "Sound: Off");
        assertFalse(MainCanvas.settings.isEffectsEnabled());
        assertFalse(Globals.sounds.isSoundEnabled());
        key(FIRE);
        waitForText("sound on", sound, "Sound: On");
        assertTrue(MainCanvas.settings.isEffectsEnabled());
        assertTrue(Globals.sounds.isSoundEnabled());
    }

    @Test
    public void resetAsksFirstAndOnlyYesClearsProgress() {
        openSettings();
        // A best score above 1 is set first so the reset's effect is visible.
        MainCanvas.settings.updateBestScore(Level.TYPE_NORMAL, 5);
        // Two DOWNs reach the reset row, which asks before acting.
        key(DOWN);
        key(DOWN);
        key(FIRE);
        waitForPopup("dlgConfirmReset");
        // The right soft key closes the popup and leaves the score at 5.
        key(SOFT_RIGHT);
        waitForPopup(null);
        assertEquals(5, MainCanvas.settings.getBestScore(Level.TYPE_NORMAL));
        key(FIRE);
        waitForPopup("dlgConfirmReset");
        // The left soft key confirms: progress clears and a second popup reports it.
        key(SOFT_LEFT);
        waitForPopup("dlgReseted");
        assertEquals(1, MainCanvas.settings.getBestScore(Level.TYPE_NORMAL));
        // FIRE closes the "dlgReseted" popup.
        key(FIRE);
        waitForPopup(null);
    }

    @Test
    public void shortOrOddRecordsReadWithDefaults() {
        canvas();
        // A two-field record: every value it lacks reads back as its default, so all three best
        // scores are 1.
        Utils.saveRecord("setting", "1|0".getBytes());
        GameSettings read = new GameSettings();
        assertEquals("vn", read.getLanguage());
        assertFalse(read.isEffectsEnabled());
        assertFalse(read.isRated());
        assertEquals(1, read.getBestScore(0));
        assertEquals(1, read.getBestScore(Level.TYPE_NORMAL));
        assertEquals(1, read.getBestScore(Level.TYPE_HARD));
        // Only the hard type keeps its 9; the other two read as 1 though the record carries 0 and
        // -4.
        Utils.saveRecord("setting", "0|1|1|1|0|-4|9".getBytes());
        read = new GameSettings();
        assertEquals("en", read.getLanguage());
        assertTrue(read.isRated());
        assertEquals(1, read.getBestScore(0));
        assertEquals(1, read.getBestScore(Level.TYPE_NORMAL));
        assertEquals(9, read.getBestScore(Level.TYPE_HARD));
    }

    @Test
    public void languageSwitchGivesTheOtherTable() {
        StringTables strings = new StringTables("en");
        assertEquals("Play", strings.getStrings("home").get("play"));
        strings.setLanguage("vn");
        assertEquals("Choi", strings.getStrings("home").get("play"));
        // An unknown table gives an empty map, not null.
        assertTrue(strings.getStrings("nothing").isEmpty());
    }

    private static SettingsScreen openSettings() {
        home();
        // the second item, "setting", sits at y 70..100
        tap(120, 85);
        waitForScreen(SettingsScreen.class);
        return (SettingsScreen) menuScreen();
    }

    private static int width(String text) {
        return MainCanvas.largeFont.stringWidth(text);
    }

    private static void waitForText(String what, final TextBlock label, final String text) {
        waitFor(what, new Condition() {
            public boolean holds() {
                // Labels are compared by rendered width, so two texts of equal width would both
                // pass.
                return label.textWidth() == width(text);
            }
        });
    }
}
