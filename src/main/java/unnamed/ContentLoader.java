/*
 * Fetches a list from the server over HTTP GET and parses the XML reply into ServerItem records
 * plus an optional int array. run() fetches only while state is negative, and only cancel() sets
 * that, so the constructor's 0 means a caller must call cancel() before run(). After a fetch,
 * state holds 0, 1 or 2 and the listener gets event 0, whether or not the fetch succeeded. Parsed
 * items accumulate across fetches. The pop methods remove items of given types, and getLatestId
 * reads the largest id.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import start.core.EventListener;

public final class ContentLoader implements Runnable {

    /**
     * -1 pending; 0 initial, or the connection failed before the stream opened; 1 stream opened
     * but reading or parsing failed; 2 parsed fully.
     */
    private int state;
    /**
     * ServerItem entries appended by each parse and never cleared here; only popNumericItem and
     * popFlagItem remove entries.
     */
    private Vector items;
    /**
     * Null until an adp element is parsed; a later adp element replaces the array.
     */
    private int[] adpValues = null;
    private long gameId;
    private EventListener listener;
    private int screenWidth;
    private int screenHeight;
    
    public ContentLoader(long gameId, int screenWidth, int screenHeight) {

        items = new Vector();
        this.gameId = gameId;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.state = 0;
    }

    public final int getStatus() {
        return state;
    }

    public final void setListener(EventListener listener) {
        this.listener = listener;
    }

    public final int[] getAdpValues() {
        return adpValues;
    }

    /**
     * Removes every type 7 item and returns the value parsed from the last one, or -1 if there is
     * none; unparsable text keeps the previous value. The i-- after removal stops the shifted next
     * element from being skipped.
     */
    public final int popNumericItem() {

        ServerItem item;
        int itemNum = -1;
        for (int i = 0; i < items.size(); i++) {
            if ((item = (ServerItem) items.elementAt(i)).type == 7) {
                try {
                    itemNum = Integer.parseInt(item.text);
                } catch (Exception ex) {
                }
                items.removeElementAt(i--);
            }
        }
        return itemNum;
    }

    /**
     * Removes all type 5 and 6 items; the result follows the last one, so types [5, 6] give false
     * and [6, 5] give true.
     */
    public final boolean popFlagItem() {

        ServerItem item;
        boolean found = false;
        for (int i = 0; i < items.size(); i++) {
            if ((item = (ServerItem) items.elementAt(i)).type == 6 || item.type == 5) {
                found = item.type == 5;
                items.removeElementAt(i--);
            }
        }
        return found;
    }

    /**
     * Non-destructive; gives 0 when the list is empty or no id is positive.
     */
    public final long getLatestId() {

        ServerItem item;
        long itemId = 0;
        for (int i = 0; i < items.size(); i++)
            if ((item = (ServerItem) items.elementAt(i)).id > itemId)
                itemId = item.id;
        return itemId;
    }

    // Marks the loader as pending so the next run fetches again
    public final void cancel() {
        state = -1;
    }

    public final void run() {

        if (state < 0) {
            // The listener is notified even on failure, so it must check getStatus().
            state = fetch();
            if (listener != null)
                listener.onEvent(this, 0, null);
        }
    }

    private int fetch() {

        // Set to 1 once the stream opens and to 2 after parsing, so the value shows how far the
        // fetch got.
        int retVal = 0;
        HttpConnection h = null;
        InputStream is = null;

        // Read in the XML sent from the remote site...
        try {
            // Connector.open's third argument asks for timeout exceptions, which the catch below
            // absorbs.
            h = (HttpConnection) Connector.open(new StringBuffer("").append(gameId).append("&gcode=6")
                    .append("&os=1").append("&ver=1000").append("&w=").append(screenWidth)
                    .append("&h=").append(screenHeight).toString(), Connector.READ, true);
            h.setRequestMethod("GET");
            h.setRequestProperty("Connection", "Keep-Alive");
            h.setRequestProperty("Accept", "");
            h.setRequestProperty("Accept-Charset", "ISO-8859-1, US-ASCII, UTF-8; Q=0.8, ISO-10646-UCS-2; Q=0.6");
            h.setRequestProperty("Accept-Encoding", "identity");
            h.setRequestProperty("User-Agent", "Profile/MIDP-2.1 Configuration/CLDC-1.1 Mozilla/5.0 AppleWebKit/420+ (KHTML, like Gecko) Safari/420+");
            h.setRequestProperty("DRM-Version", "2.1");
            h.setRequestProperty("X-Nokia-MusicShop-Bearer", "GPRS/3G");
            h.setRequestProperty("X-Nokia-MusicShop-Version", "1.2.1");
            h.setRequestProperty("x-wap-profile", "");
            is = h.openInputStream();
            retVal = 1;
            byte[] buf = new byte[0];
            int ch, read = 0;
            while ((ch = is.read()) != -1) {
                // The buffer starts empty and grows by 255 bytes when full, so a 300-byte reply
                // grows it to 255 and then to 510; only the first read bytes are decoded.
                if (read >= buf.length) {
                    byte[] buf2 = new byte[buf.length];
                    System.arraycopy(buf, 0, buf2, 0, buf.length);
                    buf = new byte[buf.length + 255];
                    System.arraycopy(buf2, 0, buf, 0, buf2.length);
                }
                buf[read] = (byte) ch;
                read++;
            }
            // Any exception from parsing lands in the catch below with retVal still 1.
            parseResponse(new String(buf, 0, read, "UTF-8"));
            retVal = 2;
        } catch (Exception e) {
        } finally {
            // Both closes run even after a failure, and close errors are ignored.
            try {
                if (is != null) {
                    is.close();
                }
                if (h != null) {
                    h.close();
                }
            } catch (Exception e) {
            }
        }
        return retVal;
    }

    private boolean parseResponse(String xml) {
        XmlParser parser = new XmlParser();
        XmlNode n = parser.parse(xml), r, e;
        r = n.select("root", new int[]{1});
        XmlNodeList list, child;
        list = r.children;
        int len = list.size();
        for (int i = 0; i < len; i++) {
            // Each child named res becomes one ServerItem built from its own child elements.
            if ((e = (XmlNode) list.elementAt(i)) != null && e.name != null && e.name.equalsIgnoreCase("res")) {
                child = e.children;
                ServerItem currentItem = new ServerItem();
                int ti, len2;
                String val;
                ti = 0;
                len2 = child.size();
                while (ti < len2) {
                    if ((e = (XmlNode) child.elementAt(ti)).name != null) {
                        // Text of the element's first child, or "" when it has none. An empty or
                        // non-numeric id or type makes parseLong or parseInt throw, ending the
                        // whole parse; items added before that stay.
                        val = e.children.size() == 0 ? "" : ((XmlNode) e.children.elementAt(0)).text;
                        if (e.name.equalsIgnoreCase("id")) {
                            currentItem.id = Long.parseLong(val);
                        } else if (e.name.equalsIgnoreCase("type")) {
                            currentItem.type = Integer.parseInt(val);
                        } else if (e.name.equalsIgnoreCase("notevn")) {
                        } else if (e.name.equalsIgnoreCase("noteen")) {
                            // Only noteen supplies text; notevn and resurl children are read and
                            // ignored.
                            currentItem.text = val;
                        } else if (e.name.equalsIgnoreCase("resurl")) {
                        }
                    }
                    ti++;
                }
                // A res entry with no id or id 0 is not stored.
                if (currentItem.id != 0) {
                    items.addElement(currentItem);
                }
            } else if (e != null && e.name != null && e.name.equalsIgnoreCase("adp")) {
                // The adp text is split on '|' into ints.
                adpValues = StringUtil.splitToInts(e.children.size() == 0 ? "" : ((XmlNode) e.children.elementAt(0)).text, '|');
            }
        }
        return true;
    }
}
