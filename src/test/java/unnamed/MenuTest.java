/*
 * Drives the main menu's carousel with arrow keys and taps, then opens the instruction, about,
 * settings and rate items and checks what each leads to.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MenuTest extends GameHarness {

    @Test
    public void arrowsMoveTheCarouselAndFireOrATapOpensTheItem() {
        // Every test shares one canvas per JVM, so each starts from the main menu whatever ran
        // before.
        home();
        // Two DOWNs from the first item land on the third.
        key(DOWN);
        key(DOWN);
        waitForItem("btn_instruction");
        key(UP);
        waitForItem("btn_setting");
        key(FIRE);
        waitForScreen(SettingsScreen.class);
        home();
        // the third item, "instruction", sits at y 120..150
        tap(120, 135);
        waitForScreen(InstructionScreen.class);
    }

    @Test
    public void instructionShowsItsTitleScrollsAndGoesBack() {
        home();
        tap(120, 135);
        waitForScreen(InstructionScreen.class);
        InstructionScreen page = (InstructionScreen) menuScreen();
        // TextBlock's text is checked through its width in the large font.
        assertEquals(MainCanvas.largeFont.stringWidth("Instructions"), ((TextBlock) find(page, "header")).textWidth());
        final BaseWidget text = find(page, "textInfo");
        key(DOWN);
        waitFor("the text to scroll down", new Condition() {
            public boolean holds() {
                // A y below 0 means the content has moved up past the top.
                return text.getBounds().y < 0;
            }
        });
        final int scrolled = text.getBounds().y;
        // A 50-pixel drag downward moves the text back, so its y rises above the recorded value.
        canvas().pointerPressed(120, 150);
        canvas().pointerDragged(120, 200);
        canvas().pointerReleased(120, 200);
        waitFor("a drag to scroll back up", new Condition() {
            public boolean holds() {
                return text.getBounds().y > scrolled;
            }
        });
        key(SOFT_RIGHT);
        waitForScreen(MainMenuScreen.class);
        // the fourth item, "about", opens the same page with its own strings
        tap(120, 185);
        waitForScreen(InstructionScreen.class);
        assertEquals(MainCanvas.largeFont.stringWidth("About"), ((TextBlock) find(menuScreen(), "header")).textWidth());
    }

    @Test
    public void rateSetsTheRatedFlagAndTheMenuDropsTheItem() {
        canvas();
        // Clears the rated flag so the rate item is in the menu.
        MainCanvas.settings.reset();
        home();
        // Four DOWNs from the first item reach the fifth, "btn_rate".
        for (int i = 0; i < 4; i++) {
            key(DOWN);
        }
        waitForItem("btn_rate");
        key(FIRE);
        waitFor("the rated flag", new Condition() {
            public boolean holds() {
                return MainCanvas.settings.isRated();
            }
        });
        home();
        // With the flag set, the rebuilt menu leaves the rate item out.
        assertNull(find(menuScreen(), "btn_rate"));
    }
}
