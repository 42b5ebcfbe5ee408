/*
 * Shared random source, animation frame sequences and image path tables.
 */
package unnamed;

import java.util.Random;

public final class Resources
{
	public static final Random SHARED_RANDOM = new Random();
	/**
	 * Frame indexes rising from 0 to 5 and back; Butterfly multiplies each by 22 px to find its
	 * frame column.
	 */
	public static final byte[] bouncePattern = { 0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0 };
	public static final String[] flowerImagePaths = { "/flower1.png", "/flower2.png", 
			"/flower3.png", "/flower4.png", "/flower5.png", "/flower6.png", "/flower7.png" };
	public static final String[] upImagePaths = { "/up1.png", 
			"/up2.png", "/up3.png", "/up4.png", "/up5.png", "/up6.png" };
	/**
	 * Frame indexes rising from 0 to 3 and back.
	 */
	public static final byte[] stepPattern = { 0, 1, 2, 3, 2, 1, 0 };
}
