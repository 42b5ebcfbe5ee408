package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class Utils {

    /**
     * The parts between the separators, empty ones included: "a||b" gives "a", "" and "b".
     */
    public static Vector split(String text, char separator) {
        Vector parts = new Vector();
        int start = 0, end;
        while ((end = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, end));
            start = end + 1;
        }
        parts.addElement(text.substring(start));
        return parts;
    }

    /**
     * A new array of data followed by the first length bytes of more; data may be null.
     */
    public static byte[] append(byte[] data, byte[] more, int length) {
        int old = data == null ? 0 : data.length;
        byte[] joined = new byte[old + length];
        if (old > 0) {
            System.arraycopy(data, 0, joined, 0, old);
        }
        System.arraycopy(more, 0, joined, old, length);
        return joined;
    }

    /**
     * The first record of the store of that name, or null when there is none.
     */
    public static byte[] loadRecord(String name) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, false);
            return store.getNumRecords() > 0 ? store.getRecord(store.getNextRecordID() - 1) : null;
        } catch (Exception e) {
            return null;
        } finally {
            close(store);
        }
    }

    /**
     * Keeps the data as the store's one record.
     */
    public static boolean saveRecord(String name, byte[] data) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() > 0) {
                store.setRecord(store.getNextRecordID() - 1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            close(store);
        }
    }

    private static void close(RecordStore store) {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }
}
