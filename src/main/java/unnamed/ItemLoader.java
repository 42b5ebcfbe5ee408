/*
 * Loads an item either from the network or from the cache, depending on startLoad's flag. After
 * the base class applies the load, the cached vector for itemId supplies the image (element 0) and
 * the title (element 1). The listener then gets event 4, or event 3 when the entry is missing or
 * has fewer than two elements.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import start.core.EventListener;
import start.core.MidletBase;

public final class ItemLoader extends BaseLoader {

    private String title;

    public ItemLoader(MidletBase host, EventListener listener) {
        super(host, listener);
    }

    public final String getTitle() {
        return title;
    }
    
    public final boolean startLoad(boolean forceNetwork) {
        if (forceNetwork) {
            return loadFromNetwork();

        } else {
            return loadFromCache();
        }
    }

    public final void applyLoaded() {

        super.applyLoaded();
        Vector vec;
        if ((vec = cache.getCached(itemId)) != null && vec.size() >= 2) {
            image = (Image) vec.elementAt(0);
            title = (String) vec.elementAt(1);
            if (listener != null) {
                listener.onEvent(this, 4, null);
            }
        } else {
            if (listener != null) {
                listener.onEvent(this, 3, null);
            }
        }
    }
}
