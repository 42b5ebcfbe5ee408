/*
 * Fetches one ad for this device and reports the result to its listener as event 4 on success or 3
 * on failure. The constructor looks up an IMEI from system properties, and load sends it in the
 * request, parses the XML reply for a click URL and an image URL, and then fetches and decodes the
 * image.
 */
package unnamed;


import javax.microedition.lcdui.Image;

import start.core.EventListener;
import start.core.MidletBase;

public final class ImeiAdProvider extends BaseLoader
{
  // system properties that may hold the device IMEI
  private static String[] imeiProperties = {
		"com.nokia.mid.imei", 
		"phone.imei",
		"com.nokia.IMEI", 
		"com.sonyericsson.imei", 
		"com.motorola.IMEI", 
		"IMEI", 
		"com.samsung.imei",
		"com.siemens.imei", 
		};
  
  private String platform;
  private String imei;
  private String clickUrl;

  public ImeiAdProvider(MidletBase midlet, EventListener listener) {
	    super(midlet, listener);
	    // On the platform named in the check below, no property lookup is made and the fallback
	    // value is used.
	    this.platform = System.getProperty("microedition.platform");
	    
	    if (!"SunMicrosystems_wtk".equalsIgnoreCase(platform)) {
	      // Properties are tried in array order; the first non-null value wins.
	      for(int i = 0; i < imeiProperties.length; i++) {
	        imei = System.getProperty(imeiProperties[i]);
	        if (imei != null)
	          break;
	      }
	    }
	    
	    if (imei == null)
	    imei = "00000000";
	  }
  
  public final String getClickUrl()
  {
    return this.clickUrl; }

  /**
   * Returns the BaseLoader readiness result: with true it ensures the ad is loaded, otherwise it
   * only checks that it is ready.
   */
  public final boolean trigger(boolean load) {
    if (load) {
      return ensureLoaded();
    }
    return ensureReady();
  }

  public final void load()
  {
    super.load();
    
    byte[] adData = fetchBytes(new StringBuffer("").append("APP_ID&auid=").append(this.imei).toString());
    if ((adData == null) || (adData.length == 0)) {
      notifyFailed();
      return;
    }

    try {
      String adContent = new String(adData, 0, adData.length, "UTF-8");
      
      XmlParser xmlParser = new XmlParser();
      XmlNode root = xmlParser.parse(adContent);
      
      // The click URL is the text of the first child under ad/clickUrl. If that node is missing,
      // clickUrl keeps its earlier value.
      XmlNode clickTag = root.select("ad/clickUrl", new int[] { 1, 1 });
      if (clickTag != null) {
        XmlNodeList imageTag = clickTag.children;
        XmlNode imageTagNode = (XmlNode)imageTag.elementAt(0);
        this.clickUrl = imageTagNode.text;
      }
      XmlNode imageTag = root.select("ad/image", new int[] { 1, 1 });
      // The image address is the text of the first child of url under ad/image.
      XmlNode imageTagX = imageTag.select("url", new int[] { 1 });
      XmlNodeList imageNodeList = imageTagX.children;
      XmlNode imageNode = (XmlNode)imageNodeList.elementAt(0);
      
      byte[] imageData = fetchBytes(imageNode.text);
      
      this.image = Image.createImage(imageData, 0, imageData.length);
      // Without a click URL or an image the ad is reported as failed.
      if ((this.clickUrl == null) || (this.image == null)) {
        notifyFailed();
        return;
      }
      if (this.listener != null)
        this.listener.onEvent(this, 4, null);
    }
    catch (Exception ex) {
      notifyFailed();
    }
  }

  private void notifyFailed() {
    if (this.listener != null)
      this.listener.onEvent(this, 3, null);
  }

  
}
