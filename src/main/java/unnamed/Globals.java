package unnamed;

import start.core.SoundPlayer;
import start.core.StringTables;

/**
 * Shared static sound player, string tables and ticker list; null until assigned.
 */
public class Globals {

    public static SoundPlayer sounds;
    public static StringTables strings;
    public static TickerList tickers;
}
