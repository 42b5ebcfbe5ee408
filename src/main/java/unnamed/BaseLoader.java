package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

import start.core.EventListener;
import start.core.MidletBase;

/**
 * Base of the ad providers. load() reports to the listener exactly once: 4 when an ad has loaded,
 * 3 when it failed. A provider that loads on its own calls this load() first.
 *
 * The base also loads one promoted item (an image and a title): from the network, where the reply
 * is an item element with id, title and image (the picture's address) attributes, or else from
 * the copy kept in the record store at the last network load.
 */
public class BaseLoader {

    protected EventListener listener;
    protected Image image;
    protected int itemId;
    protected final ItemCache cache = new ItemCache();

    public BaseLoader(MidletBase midlet, EventListener listener) {
        this.listener = listener;
    }

    public final Image getImage() {
        return image;
    }

    public void load() {
        if (!startLoad(true)) {
            startLoad(false);
        }
        applyLoaded();
    }

    /**
     * Loads the item from the network, or else from the record store; true when it is cached.
     */
    public boolean startLoad(boolean forceNetwork) {
        return false;
    }

    /**
     * Hands the cached item on; the item provider reports the result here.
     */
    public void applyLoaded() {
    }

    public boolean trigger(boolean load) {
        return load ? ensureLoaded() : ensureReady();
    }

    /**
     * True when an ad is there to be shown.
     */
    protected final boolean ensureReady() {
        return image != null;
    }

    /**
     * Loads an ad when there is none yet; true when one is there.
     */
    protected final boolean ensureLoaded() {
        if (image == null) {
            load();
        }
        return image != null;
    }

    public String getClickUrl() {
        return "";
    }

    protected final boolean loadFromNetwork() {
        // The address is hidden in the program.
        byte[] reply = fetchBytes("");
        try {
            XmlNode item = new XmlParser().parse(new String(reply, 0, reply.length, "UTF-8")).select("item", new int[] { 1 });
            byte[] picture = fetchBytes((String) item.attributes.get("image"));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(Integer.parseInt((String) item.attributes.get("id")));
            out.writeUTF((String) item.attributes.get("title"));
            out.write(picture);
            Utils.saveRecord("item", bytes.toByteArray());
            return cacheItem(bytes.toByteArray());
        } catch (Exception e) {
            return false;
        }
    }

    protected final boolean loadFromCache() {
        byte[] record = Utils.loadRecord("item");
        return record != null && cacheItem(record);
    }

    /**
     * Reads a kept item (id, title, then the picture's bytes) into the cache as its current one.
     */
    private boolean cacheItem(byte[] record) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
            int id = in.readInt();
            String title = in.readUTF();
            byte[] picture = new byte[in.available()];
            in.readFully(picture);
            Vector item = new Vector();
            item.addElement(Image.createImage(picture, 0, picture.length));
            item.addElement(title);
            cache.put(new Integer(id), item);
            itemId = id;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // returns whatever was read before an error, or null
    protected static byte[] fetchBytes(String url) {
        byte[] data = null;
        InputStream stream = null;
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod("GET");
            stream = connection.openInputStream();
            // Reads in 255-byte chunks. The chunks are appended one by one, so a partly read body is
            // still returned.
            byte[] buffer = new byte[255];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                data = Utils.append(data, buffer, read);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
        return data;
    }

    /**
     * The loaded items by id, each as a Vector of its image and its title.
     */
    public static final class ItemCache extends Hashtable {

        public final Vector getCached(int id) {
            return (Vector) get(new Integer(id));
        }
    }
}
