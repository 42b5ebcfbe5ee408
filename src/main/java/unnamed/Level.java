package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

public final class Level {
    /* level type constansts */
    public static byte TYPE_NORMAL = 1;
    public static byte TYPE_HARD = 2;
    public static byte TYPE_CUSTOM = 3;
    
    /* level parts */
    private int levelNumber;
    private long timeLimit;
    private int pointTarget;
    private int axeCount;
    private int[] stones;
    protected int type;
    private int runLength;
    
    /* constructor */
    public Level(int levelType, int levelNumber) {
        // custom level?
        if (levelType == TYPE_CUSTOM) {
            // Custom levels take no file. They get a five-minute limit (300000 ms), no point
            // target (-1, so the level is timed), six colours and no stones.
            runLength = 4;
            this.levelNumber = 0;
            timeLimit = 60 * 5 * 1000;
            pointTarget = -1;
            type = 6;
            axeCount = 0;
            stones = new int[0];
            return;
        }
        // The run length needed to clear: 3 for easy (type 0), 4 for normal and 5 for hard.
        if (levelType == 0) {
            runLength = 3;
        } else if(levelType == TYPE_NORMAL) {
            runLength = 4;
        } else if(levelType == TYPE_HARD) {
            runLength = 5;
        }
        this.levelNumber = levelNumber;
        timeLimit = 0;
        pointTarget = 0;
        type = 6;
        axeCount = 0;
        stones = new int[0];
        // read level xml data...
        loadLevel(this.levelNumber);
    }
    
    /* getters */
    public final int getLevelNumber() {
        return levelNumber;
    }
    
    public final long getTimeLimit() {
        return timeLimit;
    }
    
    public final int getPointTarget() {
        return pointTarget;
    }
    
    public final int getAxeCount() {
        return axeCount;
    }
    
    public final int[] getStones() {
        return stones;
    }
    
    public final int getRunLength() {
        return runLength;
    }
    
    /**
     * Slots are colours 0 to type-1 followed by slot 6. With type 6, this gives [0,1,2,3,4,5,6],
     * so there are always type+1 entries.
     */
    public final int[] getSlots() {
        // create array
        int[] slots = new int[type + 1];
        // load the main slots
        for (int i = 0; i < type; i++) {
            slots[i] = i;
        }
        // load type 6 slot
        slots[type] = 6;
        return slots;
    }
    
    /**
     * This is the same as getSlots plus slot 7 in the last place. Callers can leave slot 7 out by
     * drawing from length-1.
     */
    public final int[] getSlotsWithExtra() {
        // create array
        int[] slots = new int[type + 2];
        // load the main slots
        for (int i = 0; i < type; i++) {
            slots[i] = i;
        }
        // load type 6 slot
        slots[type] = 6;
        // load type 7 slot
        slots[type + 1] = 7;
        return slots;
    }
    
    private boolean loadLevel(int levelNumber) {
        // setup path
        String path = "/level/" + (levelNumber < 10 ? "0" + levelNumber: "" + levelNumber) + ".xml";
        // getting input stream
        InputStream inputStream = this.getClass().getResourceAsStream(path);
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        // create a byte array for reading purpose
        final int ARRAY_SIZE = 0xFF;
        final byte[] readArray = new byte[ARRAY_SIZE];
        byte[] memCatchArray = null;
        try {
            // loop and read data byte in chunk
            int readBytes = 0;
            // The resource is read in chunks of up to 255 bytes. The buffer grows to the exact
            // total, so no unused trailing bytes enter the string.
            while ((readBytes = dataInputStream.read(readArray)) != -1) {
                // requires new memory catch
                if (memCatchArray == null) {
                    // creates a new memCatchArray with exact size of readBytes
                    memCatchArray = new byte[readBytes];
                    System.arraycopy(readArray, 0, memCatchArray, 0, readBytes);
                } else {
                    byte[] tmpCatchArray = new byte[memCatchArray.length + readBytes];
                    System.arraycopy(memCatchArray, 0, tmpCatchArray, 0, memCatchArray.length);
                    System.arraycopy(readArray, 0, tmpCatchArray, memCatchArray.length, readBytes);
                    // assign as new memory catch array
                    memCatchArray = tmpCatchArray;
                }
            }
            // convert to string
            String xmlString = new String(memCatchArray, 0, memCatchArray.length, "UTF-8");
            XmlParser xmlParser = new XmlParser();
            // parse to node tree
            XmlNode node = xmlParser.parse(xmlString);
            // get value of root
            XmlNode root = node.select("root", new int[] { 1 });
            // obtain root infos
            timeLimit = Integer.parseInt((String)root.attributes.get("time")) * 1000;
            pointTarget = Integer.parseInt((String)root.attributes.get("point"));
            type = Integer.parseInt((String)root.attributes.get("type"));
            axeCount = Integer.parseInt((String)root.attributes.get("axe"));
            // obtain stones location
            stones = StringUtil.splitToInts((String)root.attributes.get("stone"), ',');
            int i = 0;
            // loop through root's child nodes
            XmlNodeList childs = root.children;
            int size = childs.size();
            for (i = 0; i < size; i++) {
                XmlNode child = (XmlNode)childs.elementAt(i);
                String name = child.name;
            }
            return true;
        } catch (Exception ie) {
        } finally {
            try {
                // close input stream
                dataInputStream.close();
            } catch (Exception ie) {}
        }
        return false;
    }
}
