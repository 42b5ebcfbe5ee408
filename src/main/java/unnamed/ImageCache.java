package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads the game's pictures once and hands the same image to every caller. A picture that cannot
 * be loaded gives null.
 */
public final class ImageCache {

    private static Hashtable images = new Hashtable();

    public static Image loadImage(String path) {
        Image image = (Image) images.get(path);
        if (image == null) {
            image = create(path);
            if (image != null) {
                images.put(path, image);
            }
        }
        return image;
    }

    /**
     * Mode 1 shares the cached image; any other mode loads a copy of its own.
     */
    public static Image loadImageMode(String path, byte mode) {
        return mode == 1 ? loadImage(path) : create(path);
    }

    private static Image create(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }
}
