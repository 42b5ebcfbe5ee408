package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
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
	    this.platform = System.getProperty("microedition.platform");
	    
	    // The emulator's platform string skips the lookup, so it always sends the default id.
	    if (!"SunMicrosystems_wtk".equalsIgnoreCase(platform)) {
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

  public final boolean trigger(boolean load) {
    if (load) {
      return ensureLoaded();
    }
    return ensureReady();
  }

  public final void load()
  {
    super.load();
    
    // The query is sent as fetched. The reply is XML with ad/clickUrl and ad/image/url.
    byte[] adData = fetchBytes(new StringBuffer("").append("APP_ID&auid=").append(this.imei).toString());
    if ((adData == null) || (adData.length == 0)) {
      notifyFailed();
      return;
    }

    try {
      String adContent = new String(adData, 0, adData.length, "UTF-8");
      
      XmlParser xmlParser = new XmlParser();
      XmlNode root = xmlParser.parse(adContent);
      
      XmlNode clickTag = root.select("ad/clickUrl", new int[] { 1, 1 });
      if (clickTag != null) {
        XmlNodeList imageTag = clickTag.children;
        XmlNode imageTagNode = (XmlNode)imageTag.elementAt(0);
        // The click URL is optional here. Without it, line 240 returns without reporting either
        // success or failure.
        this.clickUrl = imageTagNode.text;
      }
      XmlNode imageTag = root.select("ad/image", new int[] { 1, 1 });
      // A missing image element throws, and the catch below reports that as a failure.
      XmlNode imageTagX = imageTag.select("url", new int[] { 1 });
      XmlNodeList imageNodeList = imageTagX.children;
      XmlNode imageNode = (XmlNode)imageNodeList.elementAt(0);
      
      byte[] imageData = fetchBytes(imageNode.text);
      
      this.image = Image.createImage(imageData, 0, imageData.length);
      // Neither success nor failure is reported on this path, so AdManager stays in state 2.
      if ((this.clickUrl == null) || (this.image == null)) {
        return;
      }
      if (this.listener != null)
        this.listener.onStateChanged(this, 4, null);
    }
    catch (Exception ex) {
      notifyFailed();
    }
  }

  private void notifyFailed() {
    if (this.listener != null)
      this.listener.onStateChanged(this, 3, null);
  }

  // returns whatever was read before an error, or null
  private static byte[] fetchBytes(String url) {
    byte[] data = null;
    InputStream stream = null;
    HttpConnection connection = null;
    try {
      connection = (HttpConnection)Connector.open(url);
      connection.setRequestMethod("GET");
      stream = connection.openInputStream();
      // Reads in 255-byte chunks. The chunks are appended one by one, so a partly read body is
      // still returned.
      byte[] buffer = new byte[255];
      int read;
      while ((read = stream.read(buffer)) != -1) {
        data = Utils.append(data, buffer, read);
      }
    }
    catch (Exception e) {
    }
    finally {
      try {
        if (stream != null) {
          stream.close();
        }
        if (connection != null) {
          connection.close();
        }
      }
      catch (Exception e) {}
    }
    return data;
  }
  
}
