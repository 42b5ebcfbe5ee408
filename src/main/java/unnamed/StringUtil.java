package unnamed;

import java.util.Vector;

public final class StringUtil {

    /**
     * The numbers between the separators; empty text gives an empty array.
     */
    public static int[] splitToInts(String text, char separator) {
        if (text == null || text.trim().length() == 0) {
            return new int[0];
        }
        Vector parts = Utils.split(text, separator);
        int[] values = new int[parts.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = Integer.parseInt(((String) parts.elementAt(i)).trim());
        }
        return values;
    }
}
