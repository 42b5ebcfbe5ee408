package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import start.core.EventListener;
import start.core.MidletBase;

/**
 * Loads a list of ads once and then shows them in turn, reporting each result to its listener as
 * event 4 on success or 3 on failure. The first load fetches XML and collects the click and image
 * URLs of every "ads" element under root. Each later load only moves to the next image.
 */
public final class ListAdProvider extends BaseLoader
{
  private int adCount = 0;
  private int adIndex = 0;
  private Vector clickList = new Vector();
  private Vector imageList = new Vector();

  public ListAdProvider(MidletBase midlet, EventListener listener) {
    super(midlet, listener);
  }

  /**
   * Indexed by the same adIndex as the image list.
   */
  public final String getClickUrl() {
    if (this.clickList != null) {
      return (String)this.clickList.elementAt(this.adIndex);
    }

    return "";
  }

  /**
   * A load request returns true at once without loading; otherwise readiness comes from
   * ensureReady.
   */
  public final boolean trigger(boolean load) {
    if (!load) {
      return ensureReady();
    }
    return true;
  }

  public final void load() {
    // once the list is known, just cycle through its images
    if (this.adCount > 0) {
      // With adCount 3, adIndex 2 wraps to 0. Exceptions in this branch are not caught here, and
      // AdManager.run turns them into a failure.
      this.adIndex += 1;
      if (this.adIndex >= this.adCount) {
        this.adIndex = 0;
      }
      this.image = loadImage((String)this.imageList.elementAt(this.adIndex));
      notifySuccess();
      return;
    }

    super.load();

    byte[] xlsData = fetchBytes("");

    if ((xlsData == null) || (xlsData.length == 0)) {
      notifyFailed();
      return;
    }

    try {
      String xlsContent = new String(xlsData, 0, xlsData.length, "UTF-8");

      XmlParser xmlParser = new XmlParser();
      XmlNode root = xmlParser.parse(xlsContent);
      XmlNode rootNode = root.select("root", new int[] { 1 });
      XmlNodeList rootNodeItems = rootNode.children;
      int rootNodeItemCount = rootNodeItems.size();
      for (int j = 0; j < rootNodeItemCount; j++) {
        XmlNode elNameNode = (XmlNode)rootNodeItems.elementAt(j);
        if ((elNameNode.type == "element") && ("ads".equalsIgnoreCase(elNameNode.name))) {
          // An ads element missing clickUrl or image adds nothing to that list.
          XmlNode clickUrlNode = elNameNode.select("clickUrl", new int[] { 1 });
          if (clickUrlNode != null) {
            XmlNodeList anotherNodeList = clickUrlNode.children;
            XmlNode anotherNode = (XmlNode)anotherNodeList.elementAt(0);
            this.clickList.addElement(anotherNode.text);
          }
          XmlNode imageNode = elNameNode.select("image", new int[] { 1 });
          if (imageNode != null) {
            XmlNodeList anotherNodeList = imageNode.children;
            XmlNode anotherNode = (XmlNode)anotherNodeList.elementAt(0);
            this.imageList.addElement(anotherNode.text);
          }
        }
      }

      // If no image was found, elementAt throws and the catch reports failure; adCount stays 0, so
      // the next load fetches the list again.
      this.adCount = this.imageList.size();
      this.image = loadImage((String)this.imageList.elementAt(this.adIndex));
      notifySuccess();
    }
    catch (Exception ex) {
      notifyFailed();
    }
  }

  private void notifyFailed() {
    if (this.listener != null)
      this.listener.onEvent(this, 3, null);
  }

  private void notifySuccess() {
    if (this.listener != null)
      this.listener.onEvent(this, 4, null);
  }

  /**
   * The whole image is fetched and decoded each time it is shown.
   */
  private Image loadImage(String url)
  {
    byte[] imageData = fetchBytes(url);
    return Image.createImage(imageData, 0, imageData.length);
  }

}
