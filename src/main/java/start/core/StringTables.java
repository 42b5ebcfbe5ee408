/*
 * Builds a key/value table for the current language the first time a name is asked for, then
 * serves it from a cache. setLanguage empties that cache, so every table is read again in the new
 * language. readText collects the resource's bytes and decodes them as UTF-8. It gives empty text
 * when the resource is missing or cannot be read, and that yields an empty table.
 */
package start.core;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * Serves the string tables of the current language. The table of a name is the resource
 * /lang/[language]/[name].txt, one "key=value" line each; "\n" in a value stands for a line break.
 */
public final class StringTables {

    private String language;
    private Hashtable tables = new Hashtable();

    public StringTables(String language) {
        this.language = language;
    }

    public final String getLanguage() {
        return language;
    }

    public final void setLanguage(String language) {
        this.language = language;
        tables.clear();
    }

    /**
     * A name with no table gives an empty one.
     */
    public final Hashtable getStrings(String name) {
        Hashtable table = (Hashtable) tables.get(name);
        if (table == null) {
            table = new Hashtable();
            String text = readText("/lang/" + language + "/" + name + ".txt");
            int start = 0;
            while (start < text.length()) {
                // Lines end at '\n'; the last line needs no newline, and a trailing '\r' is
                // dropped below, so CRLF files work too.
                int end = text.indexOf('\n', start);
                if (end < 0) {
                    end = text.length();
                }
                String line = text.substring(start, end);
                if (line.endsWith("\r")) {
                    line = line.substring(0, line.length() - 1);
                }
                // The value is kept as written, spaces included.
                int split = line.indexOf('=');
                // A split greater than 0 skips lines without '=' and lines whose key would be
                // empty. A repeated key keeps its later value.
                if (split > 0) {
                    table.put(line.substring(0, split).trim(), unescape(line.substring(split + 1)));
                }
                start = end + 1;
            }
            // The table is cached even when empty, so a missing file is not looked up again until
            // setLanguage clears the cache.
            tables.put(name, table);
        }
        return table;
    }

    private static String unescape(String value) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Only a backslash followed by n is translated. Other backslashes, including a lone
            // trailing one, are copied as written.
            if (c == '\\' && i + 1 < value.length() && value.charAt(i + 1) == 'n') {
                buffer.append('\n');
                i++;
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    private String readText(String path) {
        InputStream in = getClass().getResourceAsStream(path);
        if (in == null) {
            return "";
        }
        try {
            byte[] data = new byte[0];
            byte[] buffer = new byte[255];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Each chunk grows the array by copying, so a 600-byte file takes reads of 255,
                // 255 and 90 bytes and ends with a 600-byte array.
                byte[] grown = new byte[data.length + read];
                System.arraycopy(data, 0, grown, 0, data.length);
                System.arraycopy(buffer, 0, grown, data.length, read);
                data = grown;
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }
}
