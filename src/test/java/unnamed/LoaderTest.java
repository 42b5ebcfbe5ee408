/*
 * Checks the content loader three ways: through the running canvas, where a private static field
 * is read by reflection and the test waits for status 0, then asks for the "game" scene with a
 * custom level and score 4 and expects the "opennetwork" text page instead; directly, counting the
 * events a listener hears across runs before and after cancel; and through XmlParser's select,
 * which takes one 1-based index per step of a slash path.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import org.junit.Test;

import start.core.EventListener;

public class LoaderTest extends GameHarness {

    /** Writes down the type of every event it hears. */
    static final class Recorder implements EventListener {
        StringBuffer events = new StringBuffer();

        public void onEvent(Object sender, int eventType, Object eventData) {
            events.append(eventType).append(' ');
        }
    }

    @Test
    public void startRunsTheLoaderWhichFailsSoNoAdsAndLevelFourIsGated() throws Exception {
        canvas();
        // the canvas keeps its loader to itself; a loader not yet run still reads -1
        Field field = MainCanvas.class.getDeclaredField("gameLogic");
        field.setAccessible(true);
        // Passing null works because the field is static; the cast throws if the field holds
        // anything but a ContentLoader.
        final ContentLoader loader = (ContentLoader) field.get(null);
        waitFor("the loader's run", new Condition() {
            public boolean holds() {
                return loader.getStatus() == 0;
            }
        });
        // Once the loader has settled at status 0, the canvas holds no ad manager.
        assertNull(canvas().adManager);
        // Level and score are set before nextScene is written, since writing nextScene is what
        // asks the canvas to switch scenes, as goTo does.
        canvas().setLevel(Level.TYPE_CUSTOM);
        canvas().setScore(4);
        canvas().nextScene = "game";
        waitFor("the network page", new Condition() {
            public boolean holds() {
                return scene() instanceof TextInfoScreen && "opennetwork".equals(scene().getName());
            }
        });
    }

    @Test
    public void aLoaderFetchesOnlyAfterCancelAndReportsOnce() {
        canvas();
        ContentLoader loader = new ContentLoader(0, 240, 320);
        Recorder heard = new Recorder();
        loader.setListener(heard);
        // A run before cancel reports nothing.
        loader.run();
        assertEquals("", heard.events.toString());
        loader.cancel();
        // After cancel, two runs still yield exactly one event, of type 0.
        loader.run();
        loader.run();
        assertEquals("0 ", heard.events.toString());
        assertEquals(0, loader.getStatus());
    }

    @Test
    public void selectPicksTheNthElementOnAPath() {
        XmlParser parser = new XmlParser();
        // The path "root" with index 1 picks the first root element, whose attributes are then
        // read as strings.
        XmlNode level = parser.parse("<root time=\"90\" point=\"20\" type=\"4\" axe=\"1\" stone=\"3,9\"/>")
                .select("root", new int[] { 1 });
        assertEquals("90", level.attributes.get("time"));
        assertEquals("3,9", level.attributes.get("stone"));
        XmlNode ad = parser.parse("<ad><clickUrl>u</clickUrl><image><url>p</url></image></ad>");
        // A three-step path needs three indexes, one per step.
        assertEquals("u", text(ad.select("ad/clickUrl", new int[] { 1, 1 })));
        assertEquals("p", text(ad.select("ad/image/url", new int[] { 1, 1, 1 })));
        XmlNode list = parser.parse("<root><ads><clickUrl>a</clickUrl></ads><ads><clickUrl>b</clickUrl></ads></root>")
                .select("root", new int[] { 1 });
        // Index 2 picks the second of the two sibling "ads" elements, and select can be chained on
        // its result.
        assertEquals("b", text(list.select("ads", new int[] { 2 }).select("clickUrl", new int[] { 1 })));
        // Index 3 is past the two matches, so select gives null.
        assertNull(list.select("ads", new int[] { 3 }));
        // A closing tag that does not match makes parse return null.
        assertNull(parser.parse("<ad><clickUrl>u</ad>"));
    }

    private static String text(XmlNode element) {
        // Expects the text to be the element's first child node.
        return ((XmlNode) element.children.elementAt(0)).text;
    }
}
