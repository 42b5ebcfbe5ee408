/*
 * Starts the game, checks that the main menu shows over a SceneBackdrop with the first item
 * selected, and that DOWN moves to the second.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameHarness {

    @Test
    public void splashLeadsToMainMenuAndDownMovesSelection() {
        canvas();
        MainMenuScreen menu = (MainMenuScreen) menuScreen();
        // The carousel is the menu's selected child on arrival.
        final CarouselPanel list = (CarouselPanel) menu.getSelectedChild();
        assertEquals("btn_play", list.getSelected().getName());
        assertTrue(scene().child instanceof SceneBackdrop);
        key(DOWN);
        waitFor("the second item", new Condition() {
            public boolean holds() {
                return "btn_setting".equals(list.getSelected().getName());
            }
        });
    }
}
