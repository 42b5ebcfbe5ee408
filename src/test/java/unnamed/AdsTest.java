/*
 * Tests the ad flow on the running canvas through GameHarness. One test shows a loaded ad between
 * game over and the next game and checks that a tap opens the ad's link. The others drive
 * AdManager through its providers, and load each provider once against a LoaderTest.Recorder,
 * which writes each event it hears into its events text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class AdsTest extends GameHarness {

    @Test
    public void aLoadedAdShowsAfterGameOverItsTapOpensTheLinkAndTheGameFollows() {
        canvas();
        final AdManager ads = new AdManager(null, 0, new int[] { 0 });
        // The loader's click URL is "u", which the message check later finds at the end of the
        // reported text.
        BaseLoader loaded = new BaseLoader(null, ads) {
            public String getClickUrl() {
                return "u";
            }
        };
        // a provider has loaded, its picture not yet
        ads.onEvent(loaded, 4, null);
        canvas().setLevel(Level.TYPE_CUSTOM);
        canvas().setScore(1);
        // The canvas uses this manager from here on; the finally block sets it back to null so
        // later tests do not see it.
        canvas().adManager = ads;
        try {
            goTo("game_over", GameOverScreen.class);
            key(SOFT_LEFT);
            waitFor("the ads page", new Condition() {
                public boolean holds() {
                    // Waits until no scene change is pending as well, so the keys and taps that
                    // follow reach the ads page itself.
                    return scene() instanceof AdsScreen && canvas().nextScene == null;
                }
            });
            final Vector messages = new Vector();
            // The link opening is seen through the message it reports, whose text is collected
            // here.
            Message.addListener(new MessageListener() {
                public void showMessage(int level, String title, String text, Throwable throwable) {
                    messages.addElement(text);
                }
            });
            loaded.image = Image.createImage(20, 20);
            // The same event is sent again, now that the loader has a picture.
            ads.onEvent(loaded, 4, null);
            tap(120, 165);
            waitFor("the link opened", new Condition() {
                public boolean holds() {
                    return messages.size() > 0;
                }
            });
            assertTrue(((String) messages.elementAt(0)).endsWith("URL: u"));
            key(SOFT_LEFT);
            waitFor("the game", new Condition() {
                public boolean holds() {
                    return scene() instanceof PlayScreen;
                }
            });
        } finally {
            canvas().adManager = null;
        }
    }

    @Test
    public void aFailedProviderHandsOverAndTheLastReportsFailureOnce() {
        canvas();
        LoaderTest.Recorder heard = new LoaderTest.Recorder();
        AdManager ads = new AdManager(null, 0, new int[] { 1, 2, 0 });
        ads.setListener(heard);
        ads.start();
        // After start and one run the manager is in state 1.
        ads.run();
        assertEquals(1, ads.getState());
        ads.run();
        ads.run();
        ads.run();
        // After three more runs the recorder has heard one event, of type 3, and the state is back
        // to 0.
        assertEquals("3 ", heard.events.toString());
        assertEquals(0, ads.getState());
    }

    @Test
    public void eachProviderLoadEndsInOneReport() {
        canvas();
        LoaderTest.Recorder heard = new LoaderTest.Recorder();
        new ItemLoader(null, heard).load();
        new ImeiAdProvider(null, heard).load();
        new ListAdProvider(null, heard).load();
        // Each of the three providers loads once with the same recorder, and exactly one event is
        // heard for each load.
        assertEquals("3 3 3 ", heard.events.toString());
    }
}
