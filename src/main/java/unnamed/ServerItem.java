/*
 * Plain record for one parsed res entry: its id, note text and numeric type.
 */
package unnamed;

public final class ServerItem {

    public long id;
    public String text;
    public int type;
}
