/*
 * Tests how the running canvas handles display changes. A landscape size shows an error popup that
 * takes keys ahead of the screen beneath it, and hiding the canvas stops Globals.tickers until it
 * is shown again. Tickers of period 0 count firings, and each is cancelled afterwards, because the
 * ticker list is shared by all tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DisplayTest extends GameHarness {

    @Test
    public void landscapeShowsTheErrorPopupUntilPortraitIsBack() {
        home();
        // Both 320 by 240 and 320 by 200 are wider than tall and show the popup; 240 by 320
        // removes it.
        canvas().sizeChanged(320, 240);
        assertErrorPopup();
        canvas().sizeChanged(320, 200);
        assertErrorPopup();
        canvas().sizeChanged(240, 320);
        assertNull(scene().getPopup());
    }

    @Test
    public void popupTakesKeysAheadOfTheScreen() {
        home();
        CarouselPanel list = (CarouselPanel) find(menuScreen(), "list");
        canvas().sizeChanged(320, 240);
        key(DOWN);
        // The key must have been handled before portrait is restored, or the check below would
        // prove nothing.
        waitForFrames();
        canvas().sizeChanged(240, 320);
        // The list still shows btn_play, so DOWN went to the popup and not to the list.
        assertEquals("btn_play", list.getSelected().getName());
    }

    @Test
    public void hiddenCanvasStopsTheTickersUntilShown() {
        home();
        final int[] fired = new int[1];
        canvas().hideNotify();
        try {
            // A period of 0 would fire on every run of the list, so a count of 0 shows the list is
            // not being run.
            Globals.tickers.schedule(Ticker.create(99, 0, null, counter(fired)));
            // keys still run frames while hidden
            key(DOWN);
            waitForItem("btn_setting");
            key(DOWN);
            waitForItem("btn_instruction");
            assertEquals(0, fired[0]);
        } finally {
            // Shown again in finally, so a failed check still leaves later tests a visible canvas.
            canvas().showNotify();
        }
        waitFor("the ticker to fire", new Condition() {
            public boolean holds() {
                return fired[0] > 0;
            }
        });
        Globals.tickers.cancel(99);
    }

    private static void assertErrorPopup() {
        Popup popup = scene().getPopup();
        assertTrue(popup instanceof MessagePopup);
        assertEquals("msgError", popup.getName());
    }

    private static TickListener counter(final int[] fired) {
        return new TickListener() {
            public void onTick(int id, long elapsedMs, Object ref) {
                fired[0]++;
            }
        };
    }

    /** Waits until the loop has handled the events queued so far. */
    private static void waitForFrames() {
        final int[] fired = new int[1];
        // Two firings mean that at least one whole run of the tickers began after this one was
        // scheduled.
        Globals.tickers.schedule(Ticker.create(98, 0, null, counter(fired)));
        waitFor("two frames", new Condition() {
            public boolean holds() {
                return fired[0] >= 2;
            }
        });
        Globals.tickers.cancel(98);
    }
}
